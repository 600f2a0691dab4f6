/*
 * Gson maps the promo response payload into this model: the booking id, its fare, the coin and
 * wallet amounts, and the promo object.
 */
package com.galrarel.lib.models.Promo.ResponsePromo

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Fare
import com.galrarel.lib.models.common.Promo

data class Data(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("fare")
    val fare: Fare,
    @SerializedName("gozoCoins")
    val gozoCoins: Int,
    @SerializedName("wallet")
    val wallet: Int,
    @SerializedName("promo")
    val promo: Promo
)
