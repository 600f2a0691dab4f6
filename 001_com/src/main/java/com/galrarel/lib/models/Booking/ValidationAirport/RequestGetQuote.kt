/*
 * Bundles a cabType list, routes and tripType; its Route comes from the common models, not from
 * this package's Route class.
 */
package com.galrarel.lib.models.Booking.ValidationAirport

import com.galrarel.lib.models.common.Route

data class RequestGetQuote(
    val cabType: List<Int>,
    val routes: List<Route>,
    val tripType: Int
)
