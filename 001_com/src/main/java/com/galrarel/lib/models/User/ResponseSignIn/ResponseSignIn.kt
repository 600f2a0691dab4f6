/*
 * Wraps sign-in Data with a success flag and error details.
 */
package com.galrarel.lib.models.User.ResponseSignIn

data class ResponseSignIn(
    val data: Data,
    val success: Boolean,
    val errorCode: Int,
    val message: String,
    val errors: String
)
