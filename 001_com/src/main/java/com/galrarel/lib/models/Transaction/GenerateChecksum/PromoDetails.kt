/*
 * Pairs a booking id with an optional promo, an event type and a coin count.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

import com.galrarel.lib.models.common.Promo

data class PromoDetails(
    val bookingId: Int,
    val promo: Promo?,
    val eventType: Int,
    val gozoCoins: Int
)
