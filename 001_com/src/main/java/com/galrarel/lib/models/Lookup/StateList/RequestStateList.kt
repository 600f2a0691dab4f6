/*
 * Carries only a countryId integer, which Gson serializes under the key countryId.
 */
package com.galrarel.lib.models.Lookup.StateList

import com.google.gson.annotations.SerializedName

data class RequestStateList(
    @SerializedName("countryId")
    val countryId: Int
)
