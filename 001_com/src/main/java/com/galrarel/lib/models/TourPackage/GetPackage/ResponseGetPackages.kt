/*
 * Reply that carries a list of package Data entries together with status fields.
 */
package com.galrarel.lib.models.TourPackage.GetPackage

import com.google.gson.annotations.SerializedName

/**
 * Unlike ResponseReferCode, errors here is a list of strings, so the two responses cannot share
 * one error type.
 */
data class ResponseGetPackages(
    //Data
    @SerializedName("data")
    val data: List<Data>,
    //success
    @SerializedName("success")
    val success: Boolean,

    //message
    @SerializedName("message")
    val message: String,

    //errorCode
    @SerializedName("errorCode")
    val errorCode: Int,

    //errors
    @SerializedName("errors")
    val errors: List<String>
)
