/*
 * Checkout response envelope with Data, success flag, message, error list and error code.
 */
package com.galrarel.lib.models.voucher.checkout

data class ResponseVoucherCheckout(
	val data: Data,
	val success: Boolean,
	val message: String,
	val errors: List<String>,
	val errorCode: Int,
)
