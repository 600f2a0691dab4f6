/*
 * Trip details for a quote request; cab types are an untyped list.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.models.common.Route

data class Itinerary(
    val cabType: List<Any>,
    val routes: List<Route>,
    val tripType: Int,
    val packageId : Int,
    val pickupDate : String
)
