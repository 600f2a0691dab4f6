/*
 * Gson-mapped driver record pairing a name string with a nested Contact.
 */
package com.galrarel.lib.models.Booking.BookingDetails

import com.google.gson.annotations.SerializedName

data class Driver(
	@SerializedName("contact") val contact: Contact,
	@SerializedName("name") val name: String
)
