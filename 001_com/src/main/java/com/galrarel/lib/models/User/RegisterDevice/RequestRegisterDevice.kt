/*
 * Holds the details sent to register a device, with each property bound by @SerializedName to a
 * JSON key of identical spelling.
 */
package com.galrarel.lib.models.User.RegisterDevice

import com.google.gson.annotations.SerializedName

data class RequestRegisterDevice(
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("uniqueId")
    val uniqueId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("type")
    val type: Int
)
