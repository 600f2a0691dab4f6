/*
 * Pairs an integer code with a name, read from matching JSON keys.
 */
package com.galrarel.lib.models.Booking.ResponseBookingList

import com.google.gson.annotations.SerializedName

data class Destination(
  @SerializedName("code")
  val code: Int,
  @SerializedName("name")
  val name: String
)
