/*
 * Holds an alternate contact as a code and a number, both strings.
 */
package com.galrarel.lib.models.Booking.Quote

data class AlternateContact(
    val code: String,
    val number: String
)
