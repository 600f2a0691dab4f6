/*
 * One driver review attribute read by Gson: an id with its negative and positive strings.
 */
package com.galrarel.lib.models.Rating.ReviewAttribute

import com.google.gson.annotations.SerializedName

data class Driver(
    @SerializedName("id")
    val id: Int,
    @SerializedName("negative")
    val negative: String,
    @SerializedName("positive")
    val positive: String
)
