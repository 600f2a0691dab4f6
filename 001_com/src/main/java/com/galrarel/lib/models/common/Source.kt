/*
 * Describes a route's start, where address and coordinates can change but code and isAirport
 * cannot.
 */
package com.galrarel.lib.models.common

data class Source(
    var address: String,
    val code: Int,
    var coordinates: Coordinates,
    val isAirport: Int
)
