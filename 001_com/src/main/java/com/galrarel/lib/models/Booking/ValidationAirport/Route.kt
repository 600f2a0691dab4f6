/*
 * Pairs a Source with a Destination and a start moment, where startDate and startTime are plain
 * Strings.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

data class Route(
    val destination: Destination,
    val source: Source,
    val startDate: String,
    val startTime: String
)
