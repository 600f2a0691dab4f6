/*
 * Gson-mapped contact held as two strings, a code and a number.
 */
package com.galrarel.lib.models.Booking.BookingDetails

import com.google.gson.annotations.SerializedName

data class Contact(
	@SerializedName("code") val code: String,
	@SerializedName("number") val number: String
)
