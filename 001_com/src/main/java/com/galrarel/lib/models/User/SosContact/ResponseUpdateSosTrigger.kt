/*
 * Reply to an update-trigger request; its fields match ResponseAddSosContact, except that errors
 * is a List and each JSON key is named explicitly.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName

data class ResponseUpdateSosTrigger(
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("errorCode")
    val errorCode: Int,

    )
