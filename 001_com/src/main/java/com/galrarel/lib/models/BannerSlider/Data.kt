/*
 * One banner entry of title, description, image and link strings, all declared non-null.
 */
package com.galrarel.lib.models.BannerSlider

data class Data(
    val description: String,
    val image: String,
    val link: String,
    val title: String
)
