/*
 * Describes one promo code; its amount is a Double, unlike Data's integer credit.
 */
package com.galrarel.lib.models.Promo.ActivePromoAndCredit

data class PromoCode(
    val amount: Double,
    val code: String,
    val description: String,
    val id: Int
)
