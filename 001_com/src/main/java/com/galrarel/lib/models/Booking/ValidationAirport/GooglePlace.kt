/*
 * Describes one place by its Coordinates, address, placeID and placeName, with placeTypeIDs kept
 * as a single String rather than a list.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

import com.galrarel.lib.models.common.Coordinates

data class GooglePlace(
    val coordinates: Coordinates,
    val placeAddress: String,
    val placeID: String,
    val placeName: String,
    val placeTypeIDs: String
)
