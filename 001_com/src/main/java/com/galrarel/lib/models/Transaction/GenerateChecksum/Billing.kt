/*
 * Billing details for a checksum request; every field may be null except the primary contact,
 * which must always be supplied.
 */
package com.galrarel.lib.models.Transaction.GenerateChecksum

import com.galrarel.lib.models.common.PrimaryContact

data class Billing (
        val address : String?,
        val city : String?,
        val country : String?,
        val email : String?,
        val fullName : String?,
        val pincode : String?,
        val primaryContact : PrimaryContact,
        val state : String?
)
