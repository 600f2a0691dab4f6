/*
 * Holds a latitude and longitude that Gson reads from JSON keys "lat" and "long".
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("long")
    val long: Double
)
