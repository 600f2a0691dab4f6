/*
 * Reply to a cancel-warning request: a message, a success flag, error strings and a numeric
 * errorCode, with no data payload.
 */
package com.galrarel.lib.models.Booking.CancelWarningMsg

import com.google.gson.annotations.SerializedName

data class ResponseCancelWarningMsg(
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("errorCode")
    val errorCode: Int
)
