/*
 * Bundles an integer reference type, a reference id string, a Phone and remarks into one immutable
 * value.
 */
package com.galrarel.lib.models.CallMeBack

data class RequestCallMeBack(
    val refType: Int,
    val phone: Phone,
    val remarks: String,
    val refId: String
)
