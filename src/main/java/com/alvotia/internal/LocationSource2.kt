/*
 * Reports whether the "gps" and "network" providers are enabled, as one BooleanPair2 under the
 * location-providers key, unless the gate is closed.
 */
package com.alvotia.internal

internal class LocationSource2(private val checker: LocationTracker, private val permissions: EnabledGate) :
    Collector<BooleanPair2> {
    override val name by lazy { Constants.locationProvidersKey.value }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // When the gate is closed, the checker is never queried. The callback gets
        // CollectionDisabledException and collect returns.
        if (!permissions.isEnabled()) {
            callback(
                Result.failure(
                    CollectionException.CollectionDisabledException(
                        name
                    )
                )
            )
            return
        }

        // Any exception from the checker becomes Result.failure, so the callback runs exactly once
        // on every path.
        runCatching {
            val gpsAvailable = checker.isProviderEnabled("gps")
            val networkAvailable = checker.isProviderEnabled("network")

            // The order is fixed: gps is first and network is second.
            val status = BooleanPair2(gpsAvailable, networkAvailable)

            ValueResult(name, status)
        }.also(callback)
    }
}
