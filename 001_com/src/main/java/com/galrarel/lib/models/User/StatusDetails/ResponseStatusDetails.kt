/*
 * Wraps the status Data with a success flag from the response body.
 */
package com.galrarel.lib.models.User.StatusDetails

import com.google.gson.annotations.SerializedName

data class ResponseStatusDetails(
    @SerializedName("data")
    val data: Data,
    @SerializedName("success")
    val success: Boolean
)
