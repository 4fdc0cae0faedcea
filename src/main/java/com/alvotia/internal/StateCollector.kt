package com.alvotia.internal

import kotlin.Result

internal class StateCollector(private val wifiScanner: WifiScanner2, private val gate: EnabledGate) : Collector<BooleanPair3> {
    private val collectorName by lazy { ConfigKeys3.stateCollectorName.value }

    override val name: String get() {
        return collectorName
    }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        // When the gate is off, the callback still fires exactly once, with a failure naming this
        // collector, and the scanner is never queried.
        if (!this.gate.isEnabled()) {
            callback.invoke(Result.failure(CollectionException.CollectionDisabledException(name)))
            return
        }
        callback.invoke(runCatching { KeyedSsValue(name, BooleanPair3(wifiScanner.isWifiScanAvailable(), wifiScanner.isScanAlwaysAvailable())) })
    }
}
