/*
 * Reply to a contact-list request: a success flag plus the data array parsed as Data entries.
 */
package com.galrarel.lib.models.User.SosContact

import com.google.gson.annotations.SerializedName

data class ResponseSosContactList(
    @SerializedName("data")
    val `data`: ArrayList<Data>,
    @SerializedName("success")
    val success: Boolean
)
