/*
 * Wraps the contact number, stored as a Long, that Billing refers to.
 */
package com.galrarel.lib.models.voucher.summary

data class PrimaryContact(
    val number: Long
)
