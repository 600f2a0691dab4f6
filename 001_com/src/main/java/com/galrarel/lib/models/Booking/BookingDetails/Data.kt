/*
 * Gson-mapped body of a booking-details response, nesting the local Car and Driver models with the
 * shared CabRate, Route, Transaction and Traveller models. Dates and times arrive as separate
 * strings, and some flags are typed Int rather than Boolean, so Gson reads them as JSON numbers.
 */
package com.galrarel.lib.models.Booking.BookingDetails

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.CabRate
import com.galrarel.lib.models.common.Route
import com.galrarel.lib.models.common.Transaction
import com.galrarel.lib.models.common.Traveller
import java.util.ArrayList

data class Data(
    @SerializedName("bookingId") val bookingId: String,
    @SerializedName("cabRate") val cabRate: CabRate,
    @SerializedName("car") val car: Car,
    @SerializedName("driver") val driver: Driver,
    @SerializedName("routes") val routes: List<Route>,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("tripDistance") val tripDistance: Int,
    @SerializedName("statusDesc") val statusDesc: String,
    @SerializedName("transactions") val transactions: ArrayList<Transaction>,
    @SerializedName("traveller") val traveller: Traveller,
    @SerializedName("tripType") val tripType: Int,
    @SerializedName("pickupDate") val pickupDate: String,
    @SerializedName("pickupTime") val pickupTime: String,
    @SerializedName("bookingDate") val bookingDate: String,
    @SerializedName("bookingTime") val bookingTime: String,
    @SerializedName("isRated") val isRated: Boolean,
    @SerializedName("isPayable") val isPayable: Int,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("isDrvDetailViewed") val isDrvDetailViewed:Int

    )
