/*
 * Same shape as Car and Driver: an id paired with negative and positive text.
 */
package com.galrarel.lib.models.Rating.ReviewAttribute

import com.google.gson.annotations.SerializedName

data class Csr(
    @SerializedName("id")
    val id: Int,
    @SerializedName("negative")
    val negative: String,
    @SerializedName("positive")
    val positive: String
)
