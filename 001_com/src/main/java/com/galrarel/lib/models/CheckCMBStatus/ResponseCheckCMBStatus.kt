/*
 * Wraps success, message and errors around a nested Data from this package, which carries
 * followupId and active.
 */
package com.galrarel.lib.models.CheckCMBStatus

data class ResponseCheckCMBStatus(
    val success: Boolean,
    val message: String,
    val errors: String,
    val data: Data
)
