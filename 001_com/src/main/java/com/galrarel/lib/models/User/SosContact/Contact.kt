/*
 * Gson-mapped contact name and phone number; the number uses the JSON key phon_no.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("name")
    val name: String,
    @SerializedName("phon_no")
    val phonNo: String
)
