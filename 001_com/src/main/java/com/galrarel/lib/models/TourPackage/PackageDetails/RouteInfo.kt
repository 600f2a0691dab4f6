/*
 * Summarizes one leg between two cities: day and night counts, distance, duration and the pickup
 * date as a string.
 */
package com.galrarel.lib.models.TourPackage.PackageDetails

data class RouteInfo (
        val days : Int,
        val distance : Int,
        val duration : Int,
        val fromCity : String,
        val nights : Int,
        val pickupDate : String,
        val toCity : String
)
