/*
 * Describes a created booking as Gson reads it, nesting the shared CabRate, Route and Transaction
 * models from the common package.
 */
package com.galrarel.lib.models.Booking.CreateBooking

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.CabRate
import com.galrarel.lib.models.common.Route
import com.galrarel.lib.models.common.Transaction

/**
 * Only cabType is declared nullable. Dates and times stay raw strings, and statusCode and tripType
 * stay bare Ints beside the statusDesc and tripDesc strings. bookingId is a String, while id is an
 * Int.
 */
data class Data(
    @SerializedName("bookingId") val bookingId: String,
    @SerializedName("cabRate") val cabRate: CabRate,
    @SerializedName("cabType") val cabType: String?,
    @SerializedName("estimatedDuration") val estimatedDuration: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("referenceId") val referenceId: String,
    @SerializedName("routes") val routes: List<Route>,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("startTime") val startTime: String,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("statusDesc") val statusDesc: String,
    @SerializedName("totalDistance") val totalDistance: Int,
    @SerializedName("transactions") val transactions: ArrayList<Transaction>,
    @SerializedName("tripDesc") val tripDesc: String,
    @SerializedName("tripType") val tripType: Int
)
