/*
 * Immutable holder of an integer amount, method, payment type and reference id, plus a Billing
 * record.
 */
package ccom.gozo.lib.models.voucher.checksum

import com.galrarel.lib.models.Transaction.GenerateChecksum.Billing

data class RequestVoucherChecksum(
    val amount: Int,
    val billing: Billing,
    val method: Int,
    val paymentType: Int,
    val refId: Int
)
