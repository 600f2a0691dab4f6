/*
 * SOS SMS trigger payload, which Gson writes as bookingId, a nested device object with uniqueId,
 * and the common Location.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Location

data class RequestSosSmsTrigger(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("device")
    val device: Device,
    @SerializedName("location")
    val location: Location
)
