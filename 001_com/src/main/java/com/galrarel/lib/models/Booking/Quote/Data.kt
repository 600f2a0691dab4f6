/*
 * Bundles a list of routes with an integer trip type.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.models.common.Route

data class Data(
    val routes: List<Route>,
    val triptype: Int
)
