/*
 * Holds a success flag, message text and an integer error code together.
 */
package com.galrarel.lib.models.User.ForgotPassword

data class ResponseForgotPassword(
    val success: Boolean,
    val message: String,
    val errorCode: Int
)
