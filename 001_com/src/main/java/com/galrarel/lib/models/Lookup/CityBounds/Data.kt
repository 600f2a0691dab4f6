/*
 * City id with String coordinates, plus northeast and southwest corner points held as Doubles.
 */
package com.galrarel.lib.models.Lookup.CityBounds

data class Data(
    val cityId: Int,
    val cityLat: String,
    val cityLong: String,
    val northeast: Northeast,
    val southwest: Southwest
)
