/*
 * Carries the sign-in payload: authId, numeric id, refCode and a Profile.
 */
package com.galrarel.lib.models.User.ResponseSignIn

import com.galrarel.lib.models.common.Profile

data class Data(
    val authId: String,
    val id: Int,
    val refCode: String,
    val profile: Profile
)
