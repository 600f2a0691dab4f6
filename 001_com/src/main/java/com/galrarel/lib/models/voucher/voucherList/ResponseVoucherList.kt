/*
 * Wraps voucher Data entries with a success flag, message, error list and numeric error code.
 */
package com.galrarel.lib.models.voucher.voucherList

data class ResponseVoucherList(
    val data: ArrayList<Data>,
    val success: Boolean,
    val message: String,
    val errors: List<String>,
    val errorCode: Int
)
