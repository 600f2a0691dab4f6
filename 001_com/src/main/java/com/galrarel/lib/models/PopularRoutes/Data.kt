/*
 * Describes one popular route by combining the shared Source, Destination and Fare models with an
 * aliasName, an image string and an integer estimatedDistance.
 */
package com.galrarel.lib.models.PopularRoutes

import com.galrarel.lib.models.common.Destination
import com.galrarel.lib.models.common.Fare
import com.galrarel.lib.models.common.Source

data class Data (
    val aliasName: String,
    val destination: Destination,
    val estimatedDistance: Int,
    val fare: Fare,
    val image: String,
    val source: Source
)
