/*
 * Request body that Gson writes as a JSON object holding only bookingId.
 */
package com.galrarel.lib.models.Booking.CancelWarningMsg

import com.google.gson.annotations.SerializedName

data class RequestCancelWarningMsg(@SerializedName("bookingId")val bookingId: Int)
