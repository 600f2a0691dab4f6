/*
 * Wraps a list of this package's Route objects, each carrying a source, a destination, a start
 * date and a start time.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

data class RequestValidationAirport(
    val routes:ArrayList<Route>
)
