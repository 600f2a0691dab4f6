/*
 * Immutable pairing of an email string with a PrimaryContact; neither field can be null.
 */
package com.galrarel.lib.api

import com.galrarel.lib.models.common.PrimaryContact

data class UserInfo(
    val email: String,
    val primaryContact: PrimaryContact
)
