/*
 * Pairs a follow-up identifier with an integer active value; this Data is separate from the
 * CallMeBack package's Data.
 */
package com.galrarel.lib.models.CheckCMBStatus

data class Data(
    val followupId: String,
    val active: Int
)
