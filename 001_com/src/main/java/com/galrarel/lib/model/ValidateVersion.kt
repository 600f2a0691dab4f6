/*
 * Immutable record pairing an apt_apk_version string with a data string; equality and copy() come
 * from the data class.
 */
package com.galrarel.lib.model

data class ValidateVersion(
    val apt_apk_version: String,
    val data: String
)
