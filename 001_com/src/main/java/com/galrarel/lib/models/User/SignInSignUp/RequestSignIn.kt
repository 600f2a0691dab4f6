/*
 * Sign-in request fields; with no SerializedName, default Gson keys each by its own property name.
 */
package com.galrarel.lib.models.User.SignInSignUp

import com.galrarel.lib.models.common.Device

data class RequestSignIn
    (
    val accessToken: String,
    val identifier: String,
    val device: Device,
    val password: String,
    val provider: String,
    val userName: String
)
