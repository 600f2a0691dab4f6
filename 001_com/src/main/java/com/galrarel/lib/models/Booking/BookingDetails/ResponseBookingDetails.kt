/*
 * Wraps a Data payload with a success flag and error fields; Gson can leave these non-null
 * properties null when the JSON omits a key.
 */
package com.galrarel.lib.models.Booking.BookingDetails

import com.google.gson.annotations.SerializedName

data class ResponseBookingDetails(
    @SerializedName("data") val data: Data,
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("errorCode") val errorCode: Int,
    @SerializedName("errors") val errors: List<String>
)
