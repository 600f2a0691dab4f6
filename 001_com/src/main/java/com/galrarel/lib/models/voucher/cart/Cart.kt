/*
 * Holds a voucher cart's items and integer total for a checkout request.
 */
package com.galrarel.lib.models.voucher.cart

data class Cart(
	val items: List<Item>,
	val total: Int
)
