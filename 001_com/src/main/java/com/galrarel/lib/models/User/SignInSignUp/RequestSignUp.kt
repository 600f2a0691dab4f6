/*
 * Sign-up request body combining credentials, provider, device and profile, with each property
 * bound to an explicit JSON key.
 */
package com.galrarel.lib.models.User.SignInSignUp

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Device
import com.galrarel.lib.models.common.Profile

/**
 * Every property is non-null, so callers must pass a value for each one, referredCode included.
 */
data class RequestSignUp(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("device")
    val device: Device,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("profile")
    val profile: Profile,
    @SerializedName("provider")
    val provider: String,
    @SerializedName("referredCode")
    val referredCode: String
)
