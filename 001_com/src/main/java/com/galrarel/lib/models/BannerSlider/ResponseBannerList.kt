/*
 * Wraps a list of BannerSlider Data entries with a success flag, message and errors, where errors
 * is a single string.
 */
package com.galrarel.lib.models.BannerSlider

import java.util.ArrayList

data class ResponseBannerList(
        val data: ArrayList<Data>,
        val success: Boolean,
        val message: String,
        val errors:String
)
