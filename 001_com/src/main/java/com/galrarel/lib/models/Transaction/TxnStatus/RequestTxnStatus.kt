/*
 * Carries a single transaction id, as a string, for a status lookup.
 */
package com.galrarel.lib.models.Transaction.TxnStatus

data class RequestTxnStatus(
    val transId: String,
)
