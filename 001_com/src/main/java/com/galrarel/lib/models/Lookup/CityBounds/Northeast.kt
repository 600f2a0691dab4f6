/*
 * Immutable latitude/longitude pair of Doubles, used as the northeast corner in Data.
 */
package com.galrarel.lib.models.Lookup.CityBounds

data class Northeast(
    val lat: Double,
    val lng: Double
)
