/*
 * One car review attribute from JSON: an id with its negative and positive strings.
 */
package com.galrarel.lib.models.Rating.ReviewAttribute

import com.google.gson.annotations.SerializedName

data class Car(
    @SerializedName("id")
    val id: Int,
    @SerializedName("negative")
    val negative: String,
    @SerializedName("positive")
    val positive: String
)
