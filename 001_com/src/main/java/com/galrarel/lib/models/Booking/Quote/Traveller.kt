/*
 * Groups a traveller's first and last name, email, and primary and alternate contact objects into
 * one value.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.models.common.PrimaryContact

data class Traveller(
    val alternateContact: AlternateContact,
    val email: String,
    val firstName: String,
    val lastName: String,
    val primaryContact: PrimaryContact
)
