/*
 * Bundles a tour package's route summaries with its common route entries.
 */
package com.galrarel.lib.models.TourPackage.PackageDetails

import com.galrarel.lib.models.common.Route

data class Data (
        val routeInfo : List<RouteInfo>,
        val routes : List<Route>
)
