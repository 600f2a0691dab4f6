/*
 * Read-only value holder for a voucher redemption outcome: message, success flag and error
 * strings.
 */
package com.galrarel.lib.models.voucher.voucherRedeem

data class ResponseVoucherRedeem (

    val message: String,
    val success: Boolean,
    val errors: List<String>
)
