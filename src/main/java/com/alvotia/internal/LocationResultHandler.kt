package com.alvotia.internal

import android.location.Location

internal class LocationResultHandler(
    private val locationProcessor: LocationTracker,
    private val callback: ResultCallback3
) : (Location?) -> Unit {

    override fun invoke(location: Location?) {
        // A null location goes straight to the callback as null and never reaches the tracker.
        if (location == null) {
            callback.onResult(null)
        } else {
            val versionInfo = locationProcessor.logger.extractLocation(location)
            val wrapper = locationProcessor.locationConverter.convert(location to versionInfo)
            callback.onResult(wrapper)
        }
    }
}
