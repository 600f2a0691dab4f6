/*
 * Gson maps JSON into this; showMessage has no annotation, so its property name is the key.
 */
package com.galrarel.lib.models.ReferCode

import com.google.gson.annotations.SerializedName

data class Data(

    //code
    @SerializedName("code")
    val code: String,

    //show message
    val showMessage: String,

)
