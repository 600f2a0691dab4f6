/*
 * Rating of one aspect, field for field like Car and Csr; RequestUserRating carries it under the
 * driver key.
 */
package com.galrarel.lib.models.Rating.UserRating

import com.google.gson.annotations.SerializedName

data class Driver(
    @SerializedName("bad_attrs")
    val badAttrs: List<Int>,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("good_attrs")
    val goodAttrs: List<Int>,
    @SerializedName("star")
    val star: Float
)
