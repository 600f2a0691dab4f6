/*
 * Holds integer source and destination values, which Gson reads and writes under JSON keys of the
 * same names.
 */
package com.galrarel.lib.models.Booking.Quote

import com.google.gson.annotations.SerializedName

data class RequestRouteDetails(
    @SerializedName("source")
    val source: Int,
    @SerializedName("destination")
    val destination: Int
)
