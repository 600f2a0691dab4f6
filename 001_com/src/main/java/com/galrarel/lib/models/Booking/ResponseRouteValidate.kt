/*
 * Route validation result with a message, success flag, integer errorCode and a list of error
 * strings.
 */
package com.galrarel.lib.models.Booking

import java.util.ArrayList

data class ResponseRouteValidate(
    val message: String,
    val success: Boolean,
    val errorCode:Int,
    val errors: ArrayList<String>
)
