/*
 * Wraps a Data payload with a success flag, a message, an error list and an Int code.
 */
package com.galrarel.lib.models.Device

data class ResponseRegisterDevice(val `data`: Data, val success: Boolean, val message: String, val errors: List<String>, val errorCode: Int)
