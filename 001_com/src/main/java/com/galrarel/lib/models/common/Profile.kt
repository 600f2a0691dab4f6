/*
 * Holds a user's profile as Gson reads it from JSON, each field bound to a key of the same name,
 * with the contact nested as a PrimaryContact.
 */
package com.galrarel.lib.models.common

import com.google.gson.annotations.SerializedName

/**
 * Gson can skip the constructor, so a missing key may leave a non-null field null.
 */
data class Profile(
    @SerializedName("address")
    val address: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("gender")
    val gender: Int,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("pincode")
    val pincode: String,
    @SerializedName("primaryContact")
    val primaryContact: PrimaryContact,
    @SerializedName("state")
    val state: String,
    @SerializedName("userProfilePic")
    val userProfilePic: String
)
