/*
 * Records a booking's total amount and the advance already received, as integers.
 */
package com.galrarel.lib.models.Booking.Quote

data class Fare(
    val advanceReceived: Int,
    val totalAmount: Int
)
