/*
 * Holds billing name, email, city, state, pincode and a PrimaryContact.
 */
package com.galrarel.lib.models.voucher.summary

data class Billing(
    val city: String,
    val email: String,
    val fullName: String,
    val pincode: String,
    val primaryContact: PrimaryContact,
    val state: String
)
