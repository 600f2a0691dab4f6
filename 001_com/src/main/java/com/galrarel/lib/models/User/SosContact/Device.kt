/*
 * Wraps the device uniqueId that each of the three Request classes nests under device.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("uniqueId")
    val uniqueId: String
)
