/*
 * Wraps the OTP Data with success, message and an integer errorCode, each mapped by
 * SerializedName.
 */
package com.galrarel.lib.models.VerifyOtp

import com.google.gson.annotations.SerializedName

data class ResponseVerifyOtp(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("errorCode")
    val errorCode: Int
)
