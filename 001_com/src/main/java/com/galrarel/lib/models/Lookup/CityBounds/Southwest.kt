/*
 * Latitude/longitude Double pair with the same shape as Northeast, used as the southwest corner in
 * Data.
 */
package com.galrarel.lib.models.Lookup.CityBounds

data class Southwest(
    val lat: Double,
    val lng: Double
)
