/*
 * Maps three digit-only JSON keys to lists through backticked property names; the "30706" list
 * holds untyped Any elements.
 */
package com.galrarel.lib.models.Booking.UserAddress.Response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Data(
    @SerializedName("30366")
    val `30366`: ArrayList<X30366>,
    @SerializedName("30706")
    val `30706`: ArrayList<Any>,
    @SerializedName("30804")
    val `30804`: ArrayList<X30804>
)
