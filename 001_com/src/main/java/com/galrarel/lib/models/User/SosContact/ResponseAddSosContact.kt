/*
 * Reply to adding a contact; with no @SerializedName, Gson matches JSON keys to property names.
 */
package com.galrarel.lib.models.User.SosContact

data class ResponseAddSosContact(
    val success: Boolean,
    val message: String,
    val errorCode: Int,
    val errors: ArrayList<String>
)
