/*
 * Pairs the credit amount, kept as a string, with its list of CreditDetail entries.
 */
package com.galrarel.lib.models.User.CreditHistory

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("creditAmount")
    val creditAmount: String,
    @SerializedName("creditDetails")
    val creditDetails: List<CreditDetail>
)
