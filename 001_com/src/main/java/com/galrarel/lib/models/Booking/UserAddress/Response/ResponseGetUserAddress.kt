/*
 * Top-level reply pairing the Data payload with a Gson-mapped success flag.
 */
package com.galrarel.lib.models.Booking.UserAddress.Response

import com.google.gson.annotations.SerializedName

data class ResponseGetUserAddress(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean
)
