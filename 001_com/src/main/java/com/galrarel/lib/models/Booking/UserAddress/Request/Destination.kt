/*
 * Describes a trip's end point by numeric code, address text and shared Coordinates, using Gson
 * key names.
 */
package com.galrarel.lib.models.Booking.UserAddress.Request

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Coordinates

data class Destination(
    @SerializedName("code")
    val code: Int,
    @SerializedName("address")
    val address: String,
    @SerializedName("coordinates")
    val coordinates: Coordinates
)
