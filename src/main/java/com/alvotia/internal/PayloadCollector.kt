package com.alvotia.internal

import kotlin.Result

internal class PayloadCollector(private val source: DisplayInfo) : Collector<String> {
    private val collectorName by lazy { ConfigKeys3.payloadCollectorName.value }

    override val name: String get() {
        return collectorName
    }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(runCatching {
            // Any exception thrown here is caught by runCatching and reaches the callback as a
            // failure.
            val value = source.getDisplayManufacturer()
            LazyResult(name, value, ValueWrapper(CodeFieldSetter(value)))
        })
    }
}
