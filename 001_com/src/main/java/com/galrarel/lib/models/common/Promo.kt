/*
 * Holds a promo's id, status, user type and amount, where code and description may be null.
 */
package com.galrarel.lib.models.common

data class Promo(
    val code: String?,
    val description: String?,
    val id: Int,
    val isActiveStatus: Int,
    val promoUserType: Int,
    val amount:Int
)
