/*
 * Envelope of the credit-history reply: Gson fills the Data payload plus success, message, errors
 * and errorCode from their matching JSON keys.
 */
package com.galrarel.lib.models.User.CreditHistory

import com.google.gson.annotations.SerializedName

data class ResponseCreditHistory(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("errors")
    val errors: String,
    @SerializedName("errorCode")
    val errorCode: Int,
)
