/*
 * Has the same three fields as Destination, but marks where a Route begins rather than where it
 * ends.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

data class Source(
    val googlePlace: GooglePlace,
    val isAirport: Int,
    val locationId: Int
)
