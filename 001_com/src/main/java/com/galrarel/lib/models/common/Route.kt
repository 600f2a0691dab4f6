/*
 * Joins a Source and a Destination with a start date and time kept as strings.
 */
package com.galrarel.lib.models.common

data class Route(
    val destination: Destination,
    val source: Source,
    val startDate: String,
    val startTime: String
)
