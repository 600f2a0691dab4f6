/*
 * Request body whose single integer is sent under the JSON key decision.
 */
package com.galrarel.lib.models.User.CreditHistory

import com.google.gson.annotations.SerializedName

data class RequestCreditHistory(
    @SerializedName("decision")
    val decision: Int,
)
