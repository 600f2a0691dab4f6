/*
 * Carries the old password and the new password entered twice.
 */
package com.galrarel.lib.models.User.ChangePassword

data class RequestChangePassword(
    val newPassword: String,
    val oldPassword: String,
    val repeatPassword: String
)
