/*
 * Wraps a single Cart, held in a capitalised property, as the checkout request.
 */
package com.galrarel.lib.models.voucher.cart

data class RequestVoucherCheckout(
	val Cart: Cart
)
