/*
 * Wraps bounds Data with success, message and errors, here a single String rather than a list.
 */
package com.galrarel.lib.models.Lookup.CityBounds

data class ResponseCityBounds(
    val data: Data,
    val success: Boolean,
    val message: String,
    val errors: String
)
