/*
 * Request for one package's details by id and pickup date; the annotations fix the JSON keys, so
 * renaming properties won't change the wire format.
 */
package com.galrarel.lib.models.TourPackage.PackageDetails

import com.google.gson.annotations.SerializedName

data class RequestPackageDetails (
        @SerializedName("packageId") val packageId : Int,
        @SerializedName("pickupDt") val pickupDt : String)
