/*
 * Gson maps traveller JSON onto this data class with serialized names equal to the property names,
 * and only email is declared nullable.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.Booking.Quote.AlternateContact

data class Traveller(
	@SerializedName("email")
	val email: String?,
	@SerializedName("firstName")
	val firstName: String,
	@SerializedName("lastName")
	val lastName: String,
	@SerializedName("primaryContact")
	val primaryContact: PrimaryContact,
	@SerializedName("alternateContact")
	val alternateContact: AlternateContact
)
