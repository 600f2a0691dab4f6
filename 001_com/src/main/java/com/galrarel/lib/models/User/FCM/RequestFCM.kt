/*
 * Wraps a single fcmId string in an immutable data class.
 */
package com.galrarel.lib.models.User.FCM

data class RequestFCM(
    val fcmId: String
)
