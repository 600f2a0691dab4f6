/*
 * Holds one city entry: shared Coordinates, integer id, name and integer radius.
 */
package com.galrarel.lib.models.Lookup.CityList

import com.galrarel.lib.models.common.Coordinates

data class Data(
    val coordinates: Coordinates,
    val id: Int,
    val name: String,
    val radius: Int
)
