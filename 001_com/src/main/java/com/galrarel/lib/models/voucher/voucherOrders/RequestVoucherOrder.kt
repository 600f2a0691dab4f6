package com.galrarel.lib.models.voucher.voucherOrders

/**
 * Req data
 */
data class RequestVoucherOrder(
    val page: Int
)
