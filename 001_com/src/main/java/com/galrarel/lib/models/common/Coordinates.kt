/*
 * Immutable latitude and longitude pair; data class equality compares both Double values.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

data class Coordinates(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
