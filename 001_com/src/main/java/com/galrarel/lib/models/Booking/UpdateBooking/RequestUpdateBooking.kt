/*
 * Carries the amount paid, booking ID and pickup time, all as strings.
 */
package com.galrarel.lib.models.Booking.UpdateBooking

data class RequestUpdateBooking(
    val amountPaid: String,
    val bookingId: String,
    val pickupTime: String
)
