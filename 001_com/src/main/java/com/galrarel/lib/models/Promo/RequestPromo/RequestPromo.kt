/*
 * Request body keyed by booking id; each @SerializedName fixes its JSON key to the property name,
 * and only promo may be null.
 */
package com.galrarel.lib.models.Promo.RequestPromo

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Promo

data class RequestPromo(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("eventType")
    val eventType: Int,
    @SerializedName("gozoCoins")
    val gozoCoins: Int,
    @SerializedName("promo")
    val promo: Promo?,
    @SerializedName("wallet")
    val wallet: Int
)
