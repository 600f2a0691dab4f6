/*
 * Request body holding one booking id, written under the JSON key "bookingId".
 */
package com.galrarel.lib.models.Promo.ActivePromoAndCredit

import com.google.gson.annotations.SerializedName

data class RequestActivePromoCredit(
    @SerializedName("bookingId")
    val bookingId: Int
)
