/*
 * Describes one booking entry as Gson reads it, and each property is bound to a JSON key of the
 * same name. Dates and times arrive as separate strings, and status comes as both numeric fields
 * and a description. Destination, fare, profile and source are nested objects: Destination is
 * defined in this package and the others come from the common models.
 */
package com.galrarel.lib.models.Booking.ResponseBookingList

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Profile
import com.galrarel.lib.models.common.Fare
import com.galrarel.lib.models.common.Source

/**
 * Elements of routes are typed Any, so Gson fills them with its generic maps, lists, strings,
 * numbers or booleans rather than a specific class.
 */
data class Data(
  @SerializedName("bookingId")
  val bookingId: String,
  @SerializedName("createdDate")
  val createdDate: String,
  @SerializedName("createdTime")
  val createdTime: String,
  @SerializedName("destination")
  val destination: Destination,
  @SerializedName("distance")
  val distance: Int,
  @SerializedName("duration")
  val duration: Int,
  @SerializedName("fare")
  val fare: Fare,
  @SerializedName("id")
  val id: Int,
  @SerializedName("pickupDate")
  val pickupDate: String,
  @SerializedName("pickupTime")
  val pickupTime: String,
  @SerializedName("profile")
  val profile: Profile,
  @SerializedName("returnDate")
  val returnDate: String,
  @SerializedName("returnTime")
  val returnTime: String,
  @SerializedName("routes")
  val routes: List<Any>,
  @SerializedName("source")
  val source: Source,
  @SerializedName("status")
  val status: Int,
  @SerializedName("statusCode")
  val statusCode: Int,
  @SerializedName("statusDesc")
  val statusDesc: String,
  @SerializedName("type")
  val type: Int
)
