/*
 * One state entry: an integer id and a text string, mapped by Gson to keys id and text.
 */
package com.galrarel.lib.models.Lookup.StateList

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    val id: Int,
    @SerializedName("text")
    val text: String
)
