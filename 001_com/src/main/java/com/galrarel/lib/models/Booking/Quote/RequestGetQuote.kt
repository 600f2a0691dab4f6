/*
 * Pairs an itinerary with user info to form a quote request.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.api.UserInfo

data class RequestGetQuote(
    val Itinerary: Itinerary,
    val userInfo: UserInfo
)
