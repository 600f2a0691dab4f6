/*
 * Holds a success flag, message, error code and a list of error strings.
 */
package com.galrarel.lib.models.User.FCM

data class ResponseFCM(
    val errorCode: Int,
    val errors: List<String>,
    val message: String,
    val success: Boolean
)
