/*
 * Request model holding one Int id; unannotated, so Gson would use the key id.
 */
package com.galrarel.lib.models.Booking.BookingDetails

data class RequestBookingGetDetails(val id: Int)
