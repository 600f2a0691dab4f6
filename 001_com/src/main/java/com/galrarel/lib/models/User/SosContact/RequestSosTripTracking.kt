/*
 * Trip-tracking payload with the SMS trigger's bookingId, device and location plus a Long
 * timeStamp, all under same-named JSON keys.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Location

data class RequestSosTripTracking(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("device")
    val device: Device,
    @SerializedName("location")
    val location: Location,
    @SerializedName("timeStamp")
    val timeStamp: Long
)
