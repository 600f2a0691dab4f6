/*
 * Client device details held as plain data for Gson serialization.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("uniqueId")
    val uniqueId: String,
    @SerializedName("version")
    val version: String
)
