/*
 * Gson-mapped vehicle record; each field reads the JSON key named in its annotation.
 */
package com.galrarel.lib.models.Booking.BookingDetails

import com.google.gson.annotations.SerializedName

data class Car(
	@SerializedName("model") val model: String,
	@SerializedName("number") val number: String
)
