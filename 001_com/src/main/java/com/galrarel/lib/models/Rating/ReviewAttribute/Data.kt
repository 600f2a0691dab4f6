/*
 * Groups the review attributes into three lists, one each for car, csr and driver.
 */
package com.galrarel.lib.models.Rating.ReviewAttribute

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("car")
    val car: List<Car>,
    @SerializedName("csr")
    val csr: List<Csr>,
    @SerializedName("driver")
    val driver: List<Driver>
)
