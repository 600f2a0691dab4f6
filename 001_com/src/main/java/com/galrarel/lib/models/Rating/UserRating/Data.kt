/*
 * Payload nested under data in ResponseUserRating: a booking id, a tripAdviser flag and a uniqueId
 * string.
 */
package com.galrarel.lib.models.Rating.UserRating

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("booking_id")
    val bookingId: Int,
    @SerializedName("tripAdviser")
    val tripAdviser: Boolean,
    @SerializedName("uniqueId")
    val uniqueId: String
)
