/*
 * Holds one cancellation reason as Gson maps it: a numeric id with its text and placeholder
 * strings.
 */
package com.galrarel.lib.models.Booking.CancelBookingReasonList

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id") val id: Int,
    @SerializedName("placeholder") val placeholder: String,
    @SerializedName("text") val text: String
)
