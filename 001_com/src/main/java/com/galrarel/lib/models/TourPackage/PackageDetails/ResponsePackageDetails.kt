/*
 * Response envelope: a success flag, message, error code and error list wrap the package Data.
 */
package com.galrarel.lib.models.TourPackage.PackageDetails

data class ResponsePackageDetails (
        val data : Data,
        val success : Boolean,
        val message : String,
        val errorCode : Int,
        val errors : List<String>
)
