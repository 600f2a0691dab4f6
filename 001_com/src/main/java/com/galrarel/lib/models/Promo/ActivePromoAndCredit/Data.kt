/*
 * Groups an integer credit, a list of promo codes and one wallet.
 */
package com.galrarel.lib.models.Promo.ActivePromoAndCredit

data class Data(
    val credit: Int,
    val promoCodes: List<PromoCode>,
    val wallet: Wallet
)
