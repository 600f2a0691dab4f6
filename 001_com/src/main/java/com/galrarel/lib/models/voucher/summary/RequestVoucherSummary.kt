/*
 * Request body carrying an integer refId and a tinfo string.
 */
package com.galrarel.lib.models.voucher.summary

data class RequestVoucherSummary(
    val refId: Int,
    val tinfo: String
)
