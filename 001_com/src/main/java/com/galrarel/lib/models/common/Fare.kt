/*
 * Carries the same fare fields as DiscountedFare plus gozoCoins, all set once through the
 * constructor.
 */
package com.galrarel.lib.models.common

/**
 * Equality and copy() span all twenty-two fields, so a differing gozoCoins alone makes two fares
 * unequal.
 */
data class Fare(
    val baseFare: Int, val driverAllowance: Int, val extraPerKmRate: Float, val gst: Float, val nightDropIncluded: Int, val nightPickupIncluded: Int, val stateTax: Int, val stateTaxIncluded: Int, val tollIncluded: Int, val tollTax: Int, val totalAmount: Int, val vendorAmount: Int, val amount: Int, val minPay: Int, val minPayPercent: Int, val additionalAmount: Int, val discount: Int, val serviceTax: Int, val advanceReceived: Int, val customerPaid: Int, val dueAmount: Int, val gozoCoins: Int
)
