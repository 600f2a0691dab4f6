/*
 * Pairs an integer error code with a message and is nested inside ResponseGiftcard.
 */
package com.galrarel.lib.models.User.GiftCard.ResponseGiftcard

data class Data(
    val errorCode: Int,
    val message: String
)
