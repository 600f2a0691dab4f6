package com.galrarel.lib.models.voucher.voucherOrders

/**
 * Res data of the voucher order
 */
data class ResponseVoucherOrder(
    val data: ArrayList<Data>,
    val success: Boolean,
    val message: String,
    val errors: List<String>
)
