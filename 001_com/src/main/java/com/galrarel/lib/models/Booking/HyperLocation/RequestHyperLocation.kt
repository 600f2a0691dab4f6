/*
 * Sends a booking id with its routes; both properties are private, so callers cannot read them
 * back.
 */
package com.galrarel.lib.models.Booking.HyperLocation

import com.galrarel.lib.models.common.Route

data class RequestHyperLocation (


	private val bookingId : Int,
	private val routes : List<Route>
)
