/*
 * Holds a wallet amount that may be null, so readers must handle absence.
 */
package com.galrarel.lib.models.Promo.ActivePromoAndCredit

data class Wallet(
    val amount: Int?
)
