/*
 * Holds the status payload that Gson fills from the JSON keys in the SerializedName annotations;
 * lastShowBookingId is a String while lastBookingId is an Int.
 */
package com.galrarel.lib.models.User.StatusDetails

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("isRated")
    val isRated: Int,
    @SerializedName("lastBookingId")
    val lastBookingId: Int,
    @SerializedName("lastShowBookingId")
    val lastShowBookingId: String,
    @SerializedName("sosBookingId")
    val sosBookingId: Int,
    @SerializedName("route")
    val route: List<String>,
    @SerializedName("sosFlag")
    val sosFlag: Int
)
