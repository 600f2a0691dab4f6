/*
 * Holds a contact's code and number as two strings that Gson binds to matching JSON keys.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

data class PrimaryContact(
    @SerializedName("code")
    val code: String,
    @SerializedName("number")
    val number: String
)
