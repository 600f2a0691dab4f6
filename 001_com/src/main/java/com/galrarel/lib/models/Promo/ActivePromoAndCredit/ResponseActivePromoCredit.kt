/*
 * Wraps one Data payload together with a boolean success flag.
 */
package com.galrarel.lib.models.Promo.ActivePromoAndCredit

data class ResponseActivePromoCredit(
    val data: Data,
    val success: Boolean
)
