/*
 * Holds one credit entry as Gson reads it from JSON, with each field bound to the key named in its
 * SerializedName annotation.
 */
package com.galrarel.lib.models.User.CreditHistory

import com.google.gson.annotations.SerializedName

/**
 * Dates and times arrive as separate strings and stay unparsed, and the integer fields keep the
 * raw numbers that the JSON carries.
 */
data class CreditDetail(
    @SerializedName("createdDate")
    val createdDate: String,
    @SerializedName("createdTime")
    val createdTime: String,
    @SerializedName("creditMaxUse")
    val creditMaxUse: Int,
    @SerializedName("creditMaxUseType")
    val creditMaxUseType: Int,
    @SerializedName("creditUsed")
    val creditUsed: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("isActiveStatus")
    val isActiveStatus: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("typeDescription")
    val typeDescription: String,
    @SerializedName("validUptoDate")
    val validUptoDate: String,
    @SerializedName("validUptoTime")
    val validUptoTime: String,
)
