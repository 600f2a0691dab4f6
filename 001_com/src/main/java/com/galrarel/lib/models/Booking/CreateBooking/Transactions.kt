/*
 * Holds an amount and a code as plain Ints, without @SerializedName annotations.
 */
package com.galrarel.lib.models.Booking.CreateBooking

data class Transactions(
    val amount: Int,
    val code: Int
)
