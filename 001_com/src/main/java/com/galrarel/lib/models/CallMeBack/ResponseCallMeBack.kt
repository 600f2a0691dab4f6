/*
 * Holds a success flag plus message and errors, each errors value being a single string.
 */
package com.galrarel.lib.models.CallMeBack

data class ResponseCallMeBack(
    val message: String,
    val errors: String,
    val success: Boolean
)
