/*
 * Bundles the amount, billing, method, payment type and reference id, plus promo details that may
 * be null.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

data class RequestGenerateChecksum(
    val amount: Int,
    val billing: Billing,
    val promoDetails: PromoDetails?,
    val method: Int,
    val paymentType: Int,
    val refId: Int
)
