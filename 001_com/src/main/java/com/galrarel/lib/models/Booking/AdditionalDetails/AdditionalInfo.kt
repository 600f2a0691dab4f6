/*
 * Holds a booking's extra trip details as plain values: ten Int fields and one free-text
 * specialInstructions string, with equality and copy generated from all of them.
 */
package com.galrarel.lib.models.Booking.AdditionalDetails

data class AdditionalInfo(
    val noOfLargeBags: Int,
    val carrierRequired: Int,
    val driverEnglishSpeaking: Int,
    val driverHindiSpeaking: Int,
    val kidsTravelling: Int,
    val noOfPerson: Int,
    val noOfSmallBags: Int,
    val seniorCitizenTravelling: Int,
    val specialInstructions: String,
    val womanTravelling: Int,
    val tripType: Int
)
