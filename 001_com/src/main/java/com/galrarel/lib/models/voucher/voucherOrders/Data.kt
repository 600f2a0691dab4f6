package com.galrarel.lib.models.voucher.voucherOrders

/**
 * Data is Items Data
 */
data class Data(
    val code: String,
    val description: String,
    val id: String,
    val orderNumber: String,
    val price: Int,
    val purchaseDate: String,
    val quantity: String,
    val status: String,
    val title: String,
    val totalPrice: Int
)
