/*
 * Envelope around a CreateBooking Data with success, message, errors and errorCode. It has no
 * @SerializedName annotations, so its JSON keys follow the property names under whatever naming
 * policy the Gson instance uses.
 */
package com.galrarel.lib.models.Booking.CreateBooking

data class ResponseCreateBooking(
    val data: Data,
    val success: Boolean,
    val message: String,
    val errors: ArrayList<String>,
    val errorCode: Int
)
