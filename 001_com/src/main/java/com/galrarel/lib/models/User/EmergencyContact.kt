/*
 * Gson's SerializedName fixes the JSON keys, so renaming these properties keeps the same JSON.
 */
package com.galrarel.lib.models.User

import com.google.gson.annotations.SerializedName

data class EmergencyContact(
        @SerializedName("name") val name: String,
        @SerializedName("phon_no") val phonNo: String
)
