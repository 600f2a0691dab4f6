/*
 * Holds the list of state Data entries and a success flag, which Gson reads from the JSON keys
 * data and success.
 */
package com.galrarel.lib.models.Lookup.StateList

import com.google.gson.annotations.SerializedName

data class ResponseStateList(
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("success")
    val success: Boolean
)
