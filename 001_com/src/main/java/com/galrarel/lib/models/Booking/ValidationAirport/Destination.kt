/*
 * Holds where a Route ends: a GooglePlace together with isAirport and locationId values.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

data class Destination(
    val googlePlace: GooglePlace,
    val isAirport: Int,
    val locationId: Int
)
