/*
 * One tour package entry, read by Gson from a package list response.
 */
package com.galrarel.lib.models.TourPackage.GetPackage

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the JSON key of the same name; packageId and packageRate are integers,
 * and the image, name and URL are plain strings.
 */
data class Data (

    //packageId
    @SerializedName("packageId")
    val packageId: Int,

    //packageImage
    @SerializedName("packageImage")
    val packageImage: String,

    //packageName
    @SerializedName("packageName")
    val packageName: String,

    //packageRate
    @SerializedName("packageRate")
    val packageRate: Int,

    //packageUrl
    @SerializedName("packageUrl")
    val packageUrl: String

)
