/*
 * Holds a fare breakdown as immutable values, with amounts as Int and extraPerKmRate and gst as
 * Float; no field is computed from another.
 */
package com.galrarel.lib.models.common

/**
 * Equality, hashCode and copy() cover all twenty-one fields, so totalAmount and dueAmount are
 * stored as given.
 */
data class DiscountedFare(
    val baseFare: Int,
    val driverAllowance: Int,
    val extraPerKmRate: Float,
    val gst: Float,
    val nightDropIncluded: Int,
    val nightPickupIncluded: Int,
    val stateTax: Int,
    val stateTaxIncluded: Int,
    val tollIncluded: Int,
    val tollTax: Int,
    val totalAmount: Int,
    val vendorAmount: Int,
    val amount: Int,
    val minPay: Int,
    val minPayPercent: Int,
    val additionalAmount: Int,
    val discount: Int,
    val serviceTax: Int,
    val advanceReceived: Int,
    val customerPaid: Int,
    val dueAmount: Int
)
