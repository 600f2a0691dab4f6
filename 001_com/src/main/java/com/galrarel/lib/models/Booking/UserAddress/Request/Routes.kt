/*
 * Groups a trip's start date and time, both kept as plain strings, with its Source and Destination
 * points.
 */
package com.galrarel.lib.models.Booking.UserAddress.Request

import com.google.gson.annotations.SerializedName

data class Routes(
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("source")
    val source: Source,
    @SerializedName("destination")
    val destination: Destination
)
