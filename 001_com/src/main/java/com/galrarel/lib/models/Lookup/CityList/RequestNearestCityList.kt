/*
 * Pairs a qry string with an integer id, unlike the string id in RequestCityList, both under
 * same-named JSON keys.
 */
package com.galrarel.lib.models.Lookup.CityList

import com.google.gson.annotations.SerializedName

data class RequestNearestCityList(
    @SerializedName("qry")
    val qry: String,
    @SerializedName("id")
    val id: Int
)
