/*
 * Holds status fields plus a nested Data that carries its own code and message.
 */
package com.galrarel.lib.models.User.GiftCard.ResponseGiftcard

data class ResponseGiftcard(
    val success: Boolean,
    val message: String,
    val data: Data,
    val errorCode: Int,
    val errors: List<String>
)
