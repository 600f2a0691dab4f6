/*
 * Location with a fixed code; address and coordinates can be reassigned after construction.
 */
package com.galrarel.lib.models.common

data class Destination(
    val code: Int,
    var address: String,
    var coordinates: Coordinates
)
