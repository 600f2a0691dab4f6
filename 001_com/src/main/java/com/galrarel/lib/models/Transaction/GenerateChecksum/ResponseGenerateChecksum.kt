/*
 * Wraps a result as a success flag, a message, an error code, a list of error strings and a Data
 * payload. Gson fills each one from the JSON key named in its SerializedName.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

import com.google.gson.annotations.SerializedName

data class ResponseGenerateChecksum(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("errorCode")
    val errorCode:  Int,
    @SerializedName("errors")
    val errors: List<String>
)
