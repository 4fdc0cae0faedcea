package com.alvotia.internal

import android.location.Location

internal class LocationCollector2(private val locationSource: LocationSource) : Collector<String> {
    private val collectorName by lazy { ConfigKeys3.locationCollectorName.value }

    override val name: String get() {
        return collectorName
    }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(runCatching {
            val value =
                if (DeviceInfo3.instance.isSdkInRange(31)) {
                    val location = Location("")
                    LocationMocker.markMock(location)
                    location.toString()
                } else {
                    null
                }
            LazyResult(name, value, ValueWrapper(StringFieldSetter5(value)))
        })
    }
}
