/*
 * Gson request body for rating one booking: an overall score, a recommend score, review text and a
 * platform code, plus separate nested Car, Csr and Driver ratings.
 */
package com.galrarel.lib.models.Rating.UserRating

import com.google.gson.annotations.SerializedName

data class RequestUserRating(
    @SerializedName("bookingId")
    val bookingId: Int,
    @SerializedName("car")
    val car: Car,
    @SerializedName("csr")
    val csr: Csr,
    @SerializedName("driver")
    val driver: Driver,
    @SerializedName("overall")
    val overall: Float,
    @SerializedName("platform")
    val platform: Int,
    @SerializedName("recommend")
    val recommend: Float,
    @SerializedName("review")
    val review: String
)
