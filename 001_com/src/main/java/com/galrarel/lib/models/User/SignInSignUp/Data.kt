/*
 * Sign-in or sign-up result payload: Gson fills the device, numeric id and profile from the JSON
 * keys named in each SerializedName.
 */
package com.galrarel.lib.models.User.SignInSignUp

import com.google.gson.annotations.SerializedName
import com.galrarel.lib.models.common.Device
import com.galrarel.lib.models.common.Profile

data class Data(
    @SerializedName("device")
    val device: Device,
    @SerializedName("id")
    val id: Int,
    @SerializedName("profile")
    val profile: Profile
)
