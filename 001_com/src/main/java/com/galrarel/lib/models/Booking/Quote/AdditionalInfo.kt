/*
 * Groups read-only booking extras: passenger and bag counts, driver and traveller options,
 * instructions and trip type.
 */
package com.galrarel.lib.models.Booking.Quote

class AdditionalInfo(val noOfLargeBags : Int,val carrierRequired : Int, val driverEnglishSpeaking : Int, val driverHindiSpeaking : Int, val kidsTravelling : Int,val noOfPerson : Int, val noOfSmallBags : Int, val seniorCitizenTravelling : Int, val specialInstructions : String,  val womanTravelling : Int, val tripType : Int  )
