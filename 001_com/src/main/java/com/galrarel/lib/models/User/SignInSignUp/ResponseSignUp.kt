/*
 * Sign-up response envelope that wraps the Data payload with a success flag, message, errorCode
 * and errors list.
 */
package com.galrarel.lib.models.User.SignInSignUp

import com.google.gson.annotations.SerializedName

/**
 * Types are non-null, yet Gson can still leave a key that is absent from the JSON as null.
 */
data class ResponseSignUp(
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("errors")
    val errors: ArrayList<String>,
)
