package com.alvotia.internal

import kotlin.Result

internal class ProfileCollector(private val options: SdkOptions) : Collector<TimedEntry> {
    private val collectorName by lazy { ConfigKeys3.profileCollectorName.value }

    override val name: String get() {
        return this.collectorName
    }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(runCatching {
            // The two numeric arguments are fixed literals, so every result carries the same
            // values; only the label and environment vary.
            ProfileResult(
                name,
                TimedEntry(
                    this.options.label,
                    SdkEnvironment.current(),
                    70202,
                    1753128052095L
                )
            )
        })
    }
}
