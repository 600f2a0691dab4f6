/*
 * Payload for updating an SOS trigger: bookingId, free-text comments, device and location, each
 * sent under its same-named JSON key.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Location

data class RequestUpdateSosTrigger(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("device")
    val device: Device,
    @SerializedName("location")
    val location: Location
)
