/*
 * Groups a balance string, one Billing record and the list of Items.
 */
package com.galrarel.lib.models.voucher.summary

data class Data(
    val balance: String,
    val billing: Billing,
    val items: List<Item>
)
