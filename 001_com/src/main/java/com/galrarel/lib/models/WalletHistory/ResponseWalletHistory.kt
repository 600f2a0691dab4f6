/*
 * Wraps wallet Data with success, message, errorCode and errors; errors is a single String, not a
 * list.
 */
package com.galrarel.lib.models.WalletHistory

import com.google.gson.annotations.SerializedName

data class ResponseWalletHistory(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("errors")
    val errors: String)
