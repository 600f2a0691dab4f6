/*
 * Pairs extra charge and distance with the current Fare and an oldFare string.
 */
package com.galrarel.lib.models.Booking.HyperLocation

data class Data(
    val extraCharge: Int,
    val extraDistance: Int,
    val fare: Fare,
    val oldFare: String
)
