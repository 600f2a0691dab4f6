/*
 * Wraps a mutable java.util.ArrayList of city Data entries with a success flag.
 */
package com.galrarel.lib.models.Lookup.CityList

import java.util.ArrayList

data class ResponseCityList(
    val data: ArrayList<Data>,
    val success: Boolean
)
