/*
 * Holds two Int city ids; @SerializedName fixes their Gson keys even if the properties are
 * renamed.
 */
package com.galrarel.lib.models.Lookup.CityBounds

import com.google.gson.annotations.SerializedName

data class RequestCityBounds(@SerializedName( "airportCityId") val airportCityId: Int, @SerializedName( "cityId") val cityId: Int)
