/*
 * Holds a reply's message, success flag and error strings; SerializedName binds errors to the JSON
 * key "errors".
 */
package com.galrarel.lib.models.Booking.AdditionalDetails

import com.google.gson.annotations.SerializedName

data class ResponseAdditionalDetails(
    val message: String,
    val success: Boolean,
    @SerializedName("errors")
    val errors: List<String>
)
