/*
 * Checkout result payload with balance, purchased items, order ID and order number.
 */
package com.galrarel.lib.models.voucher.checkout

data class Data(
	val balance: Int,
	val items: List<Item>,
	val orderID: Int,
	val orderNumber: String
)
