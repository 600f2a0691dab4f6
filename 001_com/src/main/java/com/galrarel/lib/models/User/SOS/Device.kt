/*
 * Describes the sending device inside an SOS trip-tracking request, with the same fields as
 * RequestRegisterDevice except the token.
 */
package com.galrarel.lib.models.User.SOS

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("uniqueId")
    val uniqueId: String,
    @SerializedName("version")
    val version: String
)
