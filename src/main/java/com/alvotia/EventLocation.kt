/*
 * Stores a coordinate pair and optional timestamp. It can also be built from an Android Location,
 * whose time fills timestamp.
 */
package com.alvotia

import android.location.Location

data class EventLocation(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long? = null
) {
    constructor(location: Location) : this(
        latitude = location.latitude,
        longitude = location.longitude,
        timestamp = location.time
    )
}
