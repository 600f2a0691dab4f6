/*
 * Same shape as Contact; ResponseSosContactList deserializes its data array into these.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("name")
    val name: String,
    @SerializedName("phon_no")
    val phonNo: String
)
