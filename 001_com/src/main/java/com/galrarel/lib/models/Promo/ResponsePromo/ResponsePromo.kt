/*
 * Top-level promo response envelope: Gson fills the Data payload alongside the message, success
 * flag, error list and numeric error code.
 */
package com.galrarel.lib.models.Promo.ResponsePromo

import com.google.gson.annotations.SerializedName

data class ResponsePromo(
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("errorCode")
    val errorCode: Int
)
