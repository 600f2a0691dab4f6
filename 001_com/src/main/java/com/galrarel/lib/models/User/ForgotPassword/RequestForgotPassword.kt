/*
 * Wraps a Profile, which Gson maps to the JSON key "profile" through SerializedName.
 */
package com.galrarel.lib.models.User.ForgotPassword

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Profile

data class RequestForgotPassword(
    @SerializedName("profile")
    val profile: Profile
)
