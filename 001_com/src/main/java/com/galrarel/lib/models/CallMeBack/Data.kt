/*
 * Immutable value type holding one follow-up identifier string; data class equality compares it by
 * value.
 */
package com.galrarel.lib.models.CallMeBack

data class Data(
    val followupId: String
)
