/*
 * Takes a possibly null Location and posts the delivery through SessionGuard. On delivery it
 * passes the consumer either null or the converted result.
 */
package com.alvotia.internal

import android.location.Location

internal class LocationCallback2(
    private val service: LocationProvider3,
    private val consumer: ResultCallback3,
) : (Location?) -> Unit {

    /**
     * The work is posted through SessionGuard.postIfEnabled with the service, not directly inside this call.
     */
    override fun invoke(location: Location?) {
        SessionGuard.postIfEnabled(service) { deliverLocation(location, consumer, service) }
    }

    private companion object {
        fun deliverLocation(location: Location?, consumer: ResultCallback3, service: LocationProvider3) {
            // With a null location, neither the logger nor the converter runs.
            if (location == null) {
                consumer.onResult(null)
            } else {
                val resolved = service.logger.extractLocation(location)
                // The converter gets a pair of the raw location and the logger's extracted value.
                consumer.onResult(service.locationConverter.convert(location to resolved))
            }
        }
    }
}
