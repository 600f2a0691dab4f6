/*
 * Wraps a response as a Data payload, a success flag, a message, a numeric error code and a list
 * of error strings.
 */
package com.galrarel.lib.models.Booking.Quote

import com.google.gson.annotations.SerializedName

data class ResponseValidationAirport(
    val data: Data,
    val success: Boolean,
    val message: String,
    val errorCode: Int,
    @SerializedName("errors")
    val errors: List<String>
)
