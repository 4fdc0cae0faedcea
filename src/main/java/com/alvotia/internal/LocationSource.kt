package com.alvotia.internal

import android.location.Address
import android.location.Location
import kotlin.math.roundToInt

/**
 * The location side's reader of a fix: its accuracy, and the address at its point, which the platform
 * geocoder ([GeocoderProvider]) finds. The address is the record [AddressMapper] makes of an app's address,
 * filled in the same places.
 */
internal class LocationSource(
    private val scheduler: TaskScheduler,
    private val geocoderProvider: GeocoderProvider,
) {
    /** The fix's accuracy rounded to whole metres, or null when the fix has none. */
    fun getAccuracy(location: Location): Int? =
        if (location.hasAccuracy()) location.accuracy.roundToInt() else null

    /** Looks up the point's address on the scheduler; the callback gets the address or the failure. */
    fun dispatch(point: GeoPoint3, callback: FlowCallback) {
        scheduler.post(TaskWrapper(1, callback, point, this))
    }

    companion object {
        @JvmStatic
        fun dispatch(point: GeoPoint3, source: LocationSource, callback: FlowCallback) {
            val geocoder = source.geocoderProvider()
            if (geocoder == null) {
                callback(Result.failure(GeocodeException.GeocoderUnavailableException()))
                return
            }
            // GeoPoint3's first two fields hold the fix's latitude and longitude (LocationMapper2).
            if (DeviceInfo3.instance.isSdkInRange(33)) {
                GeocoderHelper.reverseGeocode(geocoder, point.accuracy, point.altitude, StringNotifier(source.scheduler, callback))
            } else {
                callback(
                    runCatching {
                        @Suppress("DEPRECATION")
                        geocoder.getFromLocation(point.accuracy, point.altitude, 1)
                    }.fold(::addressOf) { e -> Result.failure(GeocodeException.GeocodeFailureException(e.message ?: e.toString())) }
                )
            }
        }

        /** The first address found, or a failure when there is none. */
        fun addressOf(addresses: List<Address>?): Result<Any?> {
            val address = addresses?.firstOrNull()
                ?: return Result.failure(GeocodeException.GeocodeFailureException("no address found"))
            return Result.success(
                DeviceProfile(
                    if (address.hasLatitude()) address.latitude else null,
                    if (address.hasLongitude()) address.longitude else null,
                    address.thoroughfare,
                    address.subThoroughfare,
                    address.subLocality,
                    address.locality,
                    null,
                    address.adminArea,
                    address.postalCode,
                    address.countryName,
                    address.countryCode,
                    address.getAddressLine(0),
                    address.locale,
                )
            )
        }
    }
}
