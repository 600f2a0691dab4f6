/*
 * Records a transaction's amount, gateway, status, and start and completion times, which Gson
 * binds to JSON keys of the same names.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("completeDate")
    val completeDate: String,
    @SerializedName("completeTime")
    val completeTime: String,
    @SerializedName("gateway")
    val gateway: Int,
    @SerializedName("initiateDate")
    val initiateDate: String,
    @SerializedName("initiateTime")
    val initiateTime: String,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("statusDesc")
    val statusDesc: String
)
