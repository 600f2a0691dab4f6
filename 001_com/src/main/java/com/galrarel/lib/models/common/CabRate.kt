/*
 * Pairs a cab with its regular fare and discounted fare in one value.
 */
package com.galrarel.lib.models.common

data class CabRate(val cab:Cab,
                   val fare: Fare,
                   val discountedFare: DiscountedFare)
