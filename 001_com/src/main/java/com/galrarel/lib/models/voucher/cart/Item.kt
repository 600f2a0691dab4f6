/*
 * One cart line with voucher id, name, email, integer unit price and quantity.
 */
package com.galrarel.lib.models.voucher.cart

data class Item(
	val email: String,
	val id: String,
	val name: String,
	val price: Int,
	val quantity: Int
)
