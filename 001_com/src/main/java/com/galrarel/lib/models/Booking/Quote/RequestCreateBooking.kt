/*
 * Assembles everything sent to create a booking: routes, fare, platform, traveller, trip,
 * notification flags and terms.
 */
package com.galrarel.lib.models.Booking.Quote

import com.galrarel.lib.models.common.Route
import com.galrarel.lib.models.common.Traveller

data class RequestCreateBooking(
    val additionalInfo: AdditionalInfo?,
    val apkVersion: String,
    val cabType : Int,
    val fare: Fare,
    val platform: Platform,
    val referenceId: String,
    val sendEmail: Int,
    val sendSms: Int,
    val routes : List<Route>,
    val tnc: String,
    val traveller: Traveller,
    val tripType : Int,
    val packageId : Int,
    val pickupDate : String
)
