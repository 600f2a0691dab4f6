/*
 * Holds one voucher's code, text, integer price and validity window as separate date and time
 * strings.
 */
package com.galrarel.lib.models.voucher.voucherList

data class Data(
    val code: String,
    val description: String,
    val id: String,
    val price: Int,
    val title: String,
    val validFromDate: String,
    val validFromTime: String,
    val validToDate: String,
    val validToTime: String
)
