/*
 * Filters that Gson writes as JSON to ask for a page of tour packages.
 */
package com.galrarel.lib.models.TourPackage.GetPackage

import com.google.gson.annotations.SerializedName

/**
 * All four values are integers, so fromCity is sent as a number rather than a city name.
 */
data class RequestGetPackages(

    //fromCity
    @SerializedName("fromCity" )
    val fromCity: Int,

    //maxNights
    @SerializedName("maxNights")
    val maxNights: Int,

    //minNights
    @SerializedName("minNights")
    val minNights: Int,

    //pageNumber
    @SerializedName("pageNumber")
    val pageNumber: Int,
)
