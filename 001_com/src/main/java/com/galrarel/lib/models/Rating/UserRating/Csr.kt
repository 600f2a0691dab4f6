/*
 * Gson model with the same fields and JSON keys as Car and Driver, nested under csr in
 * RequestUserRating.
 */
package com.galrarel.lib.models.Rating.UserRating

import com.google.gson.annotations.SerializedName

data class Csr(
    @SerializedName("bad_attrs")
    val badAttrs: List<Int>,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("good_attrs")
    val goodAttrs: List<Int>,
    @SerializedName("star")
    val star: Float
)
