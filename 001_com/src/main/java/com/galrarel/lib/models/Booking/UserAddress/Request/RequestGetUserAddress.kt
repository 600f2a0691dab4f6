/*
 * Wraps a single Routes value under the JSON key "data".
 */
package com.galrarel.lib.models.Booking.UserAddress.Request

import com.google.gson.annotations.SerializedName

data class RequestGetUserAddress(
    @SerializedName("data")
    val data: Routes
)
