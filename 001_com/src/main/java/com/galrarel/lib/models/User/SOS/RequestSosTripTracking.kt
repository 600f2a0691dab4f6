/*
 * Builds the SOS trip-tracking request: booking id, Coordinate, dateTime kept as a plain String,
 * the Device and an Int type.
 */
package com.galrarel.lib.models.User.SOS

import com.google.gson.annotations.SerializedName

data class RequestSosTripTracking(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("coordinate")
    val coordinate: Coordinate,
    @SerializedName("dateTime")
    val dateTime: String,
    @SerializedName("device")
    val device: Device,
    @SerializedName("type")
    val type: Int
)
