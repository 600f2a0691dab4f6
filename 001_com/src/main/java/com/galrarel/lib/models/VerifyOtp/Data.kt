/*
 * Carries one Boolean that Gson reads from the isVerifyOtp JSON key.
 */
package com.galrarel.lib.models.VerifyOtp

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("isVerifyOtp")
    val isVerifyOtp: Boolean
)
