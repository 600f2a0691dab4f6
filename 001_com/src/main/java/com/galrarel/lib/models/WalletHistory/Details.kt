/*
 * One wallet history entry, with date and time kept as separate Strings.
 */
package com.galrarel.lib.models.WalletHistory

data class Details(
    val amount: Int,
    val createdDate: String,
    val createdTime: String,
    val remarks: String
)
