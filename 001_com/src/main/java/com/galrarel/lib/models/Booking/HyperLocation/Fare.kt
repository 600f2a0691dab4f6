/*
 * Breaks a booking's fare into base, tax, toll, discount and payment amounts. Some amounts are Int
 * and others String, so String fields must be parsed before arithmetic.
 */
package com.galrarel.lib.models.Booking.HyperLocation

data class Fare(
    val baseFare: Int,
    val customerPaid: String,
    val discount: String,
    val driverAllowance: String,
    val dueAmount: Int,
    val gozoCoins: String,
    val gst: Int,
    val minPay: Int,
    val netBaseFare: Int,
    val stateTax: String,
    val stateTaxIncluded: String,
    val tollIncluded: String,
    val tollTax: String,
    val totalAmount: Int
)
