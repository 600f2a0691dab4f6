/*
 * Wraps the server's list of cancellation reasons together with a success flag, error strings and
 * a message.
 */
package com.galrarel.lib.models.Booking.CancelBookingReasonList

import com.google.gson.annotations.SerializedName

data class ResponseCancelBookingReasonList(
    @SerializedName("data") val data: List<Data>,
    @SerializedName("success") val success: Boolean,
    @SerializedName("errors") val errors: List<String>,
    @SerializedName("message") val message: String
)
