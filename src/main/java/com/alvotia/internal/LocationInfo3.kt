package com.alvotia.internal

internal data class LocationInfo3(
    val provider: String,
    val latitude: Double?,
    val longitude: Double?,
    val city: String?,
    val country: String?,
) {
    /**
     * Uses Any's toString, so coordinates and place names are left out of the string.
     */
    override fun toString(): String = super.toString()
}
