/*
 * Pairs one Data record of adm name fields with a success flag.
 */
package com.galrarel.lib.model.ops

data class ProfileDetails(val data: Data, val success: Boolean)
