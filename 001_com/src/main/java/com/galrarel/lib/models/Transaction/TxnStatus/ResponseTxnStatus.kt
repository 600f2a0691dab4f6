/*
 * Wraps the status Data with a success flag, error code, message, and a list of error strings.
 */
package com.galrarel.lib.models.Transaction.TxnStatus

data class ResponseTxnStatus(
    val data: Data,
    val success: Boolean,
    val errorCode: Int,
    val errors: List<String>,
    val message: String
)
