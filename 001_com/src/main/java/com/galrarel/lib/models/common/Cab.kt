/*
 * Value holder for one cab; copy() is shallow, so copies share the same mutable instructions list.
 */
package com.galrarel.lib.models.common

data class Cab(
    val bagCapacity: Int,
    val bigBagCapaCity: Int,
    val id: Int,
    val image: String,
    val model: String,
    val seatingCapacity: Int,
    val type: String,
    val category: String,
    val sClass: String,
    val isAssured: String,
    val instructions: ArrayList<String>
)
