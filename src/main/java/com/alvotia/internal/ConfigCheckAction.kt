/*
 * Gates a request sent through owner.clock: an inactive owner, a filter without WIFI_KEY, or a
 * cached location under a day old each answer with onMiss, and otherwise one request is sent and
 * owner.started is set.
 */
package com.alvotia.internal

import android.os.SystemClock

internal class ConfigCheckAction(private val owner: ScanController) : (NameFilter) -> Unit {
    override fun invoke(filter: NameFilter) {
        if (!owner.state.isActive() || !filter.containsName(ScanController.WIFI_KEY)) {
            filter.onMiss(ScanController.WIFI_KEY)
            return
        }

        // A fresh cached location answers the request directly
        val cached = LocationCache.readLocation()
        if (cached != null) {
            val now = SystemClock.elapsedRealtime()
            // The second check rejects a start time later than now, as happens after a reboot
            // resets elapsedRealtime.
            if (now - cached.startTime < ScanController.ONE_DAY_MILLIS &&
                now >= cached.startTime
            ) {
                filter.onMiss(ScanController.WIFI_KEY)
                return
            }
        }

        val callback: (String) -> Unit = filter.onMiss
        // While started is true, later calls return here without calling their own onMiss.
        if (owner.started) {
            return
        }

        owner.started = true
        owner.clock.sendRequest(
            LocationCache.readLocation(),
            ResponseHandler(owner, callback),
            StateChangeHandler(owner, callback),
        )
    }
}
