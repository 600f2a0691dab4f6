/*
 * Carries the inputs for a transaction checksum: billing and gateway details plus integer payment
 * type, event type and reference id.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

import com.google.gson.annotations.SerializedName

data class Data (
        @SerializedName("billing") val billing : Billing,
        @SerializedName("gatewayDetail") val gatewayDetail : GatewayDetail,
        @SerializedName("paymentType") val paymentType : Int,
        @SerializedName("eventType") val eventType : Int,
        @SerializedName("refId") val refId : Int
)
