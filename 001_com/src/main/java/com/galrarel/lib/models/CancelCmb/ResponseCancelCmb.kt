/*
 * Holds only a success flag and a message, with no errors or data field.
 */
package com.galrarel.lib.models.CancelCmb

data class ResponseCancelCmb(
    val message: String,
    val success: Boolean
)
