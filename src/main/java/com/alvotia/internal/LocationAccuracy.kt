package com.alvotia.internal

import android.location.Location
import android.os.Build

internal class LocationAccuracy(
    private val locator: LocationSource
) : Collector<Int> {

    override val name: String by lazy { ConfigKeys3.locationAccuracyKey }

    override fun collect(request: ScopedQueryRunner, onResult: ResultCallback2) {
        val result = runCatching {
            val accuracy: Int?
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
                // A blank-provider Location marked as mock is what gets passed to the locator.
                val location = Location("")
                LocationMocker.markMock(location)
                accuracy = locator.getAccuracy(location)
            } else {
                accuracy = null
            }

            LazyResult(
                name = name,
                rawValue = accuracy,
                writer = ConfigAction(IntegerFieldSetter(accuracy))
            )
        }
        onResult(result)
    }
}
