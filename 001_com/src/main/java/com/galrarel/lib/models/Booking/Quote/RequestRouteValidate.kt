/*
 * Pairs a list of shared Route entries with an integer trip type.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.models.common.Route

data class RequestRouteValidate(
    val routes: List<Route>,
    val tripType: Int
)
