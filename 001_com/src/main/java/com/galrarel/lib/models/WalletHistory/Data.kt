/*
 * Holds the balance and its Details list; without SerializedName, JSON keys must equal property
 * names.
 */
package com.galrarel.lib.models.WalletHistory

data class Data(
    val balance: Int,
    val details: List<Details>
)
