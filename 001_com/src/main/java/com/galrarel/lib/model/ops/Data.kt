/*
 * Holds the adm_fname and adm_lname strings that ProfileDetails nests as its data field.
 */
package com.galrarel.lib.model.ops

data class Data(
    val adm_fname: String,
    val adm_lname: String
)
