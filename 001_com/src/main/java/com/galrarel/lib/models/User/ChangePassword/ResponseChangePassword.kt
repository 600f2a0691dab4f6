/*
 * Reports a password-change result; errors here is one string, not a list.
 */
package com.galrarel.lib.models.User.ChangePassword

data class ResponseChangePassword(
    val success: Boolean,
    val message: String,
    val errors: String,
    val errorCode: Int
)
