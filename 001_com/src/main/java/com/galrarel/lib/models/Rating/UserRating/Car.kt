/*
 * Gson model of one rated aspect: a star score, comment text, and lists of good and bad attribute
 * ids.
 */
package com.galrarel.lib.models.Rating.UserRating

import com.google.gson.annotations.SerializedName

data class Car(
    @SerializedName("bad_attrs")
    val badAttrs: List<Int>,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("good_attrs")
    val goodAttrs: List<Int>,
    @SerializedName("star")
    val star: Float
)
