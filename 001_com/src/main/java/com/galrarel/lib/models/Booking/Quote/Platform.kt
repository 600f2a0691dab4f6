/*
 * Identifies the requesting device by its name and IP address string.
 */
package com.galrarel.lib.models.Booking.Quote

data class Platform(
    val deviceName: String,
    val ip: String
)
