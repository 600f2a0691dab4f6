/*
 * Wraps the list of route Data with a success flag, a message string and an integer errorCode.
 */
package com.galrarel.lib.models.PopularRoutes

data class ResponsePopularRoutes(
    val data: List<Data>,
    val success: Boolean,
    val message: String,
    val errorCode: Int
)
