/*
 * Purchased voucher line returned by checkout, carrying code, unit price, quantity and totalPrice.
 */
package com.galrarel.lib.models.voucher.checkout

data class Item(
	val code: String,
	val description: String,
	val email: String,
	val id: String,
	val name: String,
	val price: Int,
	val quantity: Int,
	val title: String,
	val totalPrice: Int
)
