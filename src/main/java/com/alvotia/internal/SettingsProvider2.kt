package com.alvotia.internal

internal class SettingsProvider2(
    private val networkMonitor: NetworkMonitor,
) : Collector<StringPair6?> {

    private val lazyName by lazy { CollectorNames.settingsProvider.value as String }

    override val name: String
        get() = lazyName

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // An exception from reading network info is returned through the callback, not thrown.
        callback.invoke(runCatching {
            NetworkInfoHolder(
                name = name,
                networkInfo = networkMonitor.getActiveNetworkType(),
            )
        })
    }
}
