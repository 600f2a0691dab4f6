package com.galrarel.lib.models.User.ForgotPassword

import com.google.gson.annotations.SerializedName

data class RequestForgotPassword(
    @SerializedName("profile")
    val profile: Profile
)
