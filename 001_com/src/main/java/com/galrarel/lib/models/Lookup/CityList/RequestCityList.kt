/*
 * Carries a string id and a qry string, which Gson maps to JSON keys of the same names.
 */
package com.galrarel.lib.models.Lookup.CityList

import com.google.gson.annotations.SerializedName

data class RequestCityList(
    @SerializedName("id")
    val id: String,
    @SerializedName("qry")
    val qry: String
)
