/*
 * Response wrapper pairing a Data payload with success flag, message, error strings and errorCode.
 */
package com.galrarel.lib.models.voucher.summary

data class ResponseVoucherSummary(
    val data: Data,
    val success: Boolean,
    val message: String,
    val errors: List<String>,
    val errorCode: Int
)
