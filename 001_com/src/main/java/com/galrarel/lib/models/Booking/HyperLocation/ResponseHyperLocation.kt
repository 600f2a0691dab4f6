/*
 * Wraps a Data payload with a success flag, a message and an errors string.
 */
package com.galrarel.lib.models.Booking.HyperLocation

data class ResponseHyperLocation(
    val data: Data,
    val success: Boolean,
    val message: String,
    val errors: String
)
