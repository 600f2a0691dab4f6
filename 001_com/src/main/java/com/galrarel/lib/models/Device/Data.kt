/*
 * Immutable record bundling auth and user ids, a Device, a Profile and two boolean check flags.
 */
package com.galrarel.lib.models.Device

import com.galrarel.lib.models.common.Device
import com.galrarel.lib.models.common.Profile

data class Data(
    val authId: String,
    val device: Device,
    val profile: Profile,
    val sessionCheck: Boolean,
    val userId: String,
    val versionCheck: Boolean
)
