/*
 * Holds a transaction's payment outcome, booking id, and status code with its description.
 */
package com.galrarel.lib.models.Transaction.TxnStatus

data class Data(
    val paymentStatus: Boolean,
    val bookingId: Int,
    val statusDesc: String,
    val statusCode: Int
)
