/*
 * Describes one item with title, description, price as text and integer quantity.
 */
package com.galrarel.lib.models.voucher.summary

data class Item(
    val description: String,
    val price: String,
    val quantity: Int,
    val title: String
)
