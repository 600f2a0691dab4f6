/*
 * Reads the SOS trip-tracking reply as only a success flag and message.
 */
package com.galrarel.lib.models.User.SOS

import com.google.gson.annotations.SerializedName

data class ResponseSosTripTracking(
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
