/*
 * Keeps a phone's code and number as two separate strings, compared by value.
 */
package com.galrarel.lib.models.CallMeBack

data class Phone(
    val code: String,
    val number: String
)
