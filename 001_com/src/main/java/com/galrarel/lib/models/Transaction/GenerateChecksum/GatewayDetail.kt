/*
 * Holds payment-gateway values (action, amount, checksum, key, merchant and transaction ids,
 * provider, and success and failure URLs). Gson reads them from JSON using the key given in each
 * SerializedName.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

import com.google.gson.annotations.SerializedName

/**
 * The amount arrives as a String, merchantId as an Int and txnId as a Long.
 */
data class GatewayDetail(
    @SerializedName("action")
    val action: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("checksum")
    val checksum: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("failureUrl")
    val failureUrl: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("merchantId")
    val merchantId: Int,
    @SerializedName("serviceProvider")
    val serviceProvider: String,
    @SerializedName("successUrl")
    val successUrl: String,
    @SerializedName("txnId")
    val txnId: Long
)
