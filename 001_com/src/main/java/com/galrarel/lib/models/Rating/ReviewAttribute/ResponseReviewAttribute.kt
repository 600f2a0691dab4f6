/*
 * Wraps the review attribute Data together with the success flag of the response.
 */
package com.galrarel.lib.models.Rating.ReviewAttribute

import com.google.gson.annotations.SerializedName

data class ResponseReviewAttribute(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean
)
