/*
 * Wraps a referral code reply: the Data payload, plus success, errorCode, message and a single
 * errors string, all read by Gson.
 */
package com.galrarel.lib.models.ReferCode

import com.google.gson.annotations.SerializedName

data class ResponseReferCode(

    //Data
    @SerializedName("data")
    val data: Data,

    //message
    @SerializedName("message")
    val message: String,

    //errors
    @SerializedName("errors")
    val errors: String,

    //success
    @SerializedName("success")
    val success: Boolean,

    //errorCode
    @SerializedName("errorCode")
    val errorCode: Int,

    )
