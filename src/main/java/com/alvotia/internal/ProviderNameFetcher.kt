package com.alvotia.internal

internal class ProviderNameFetcher(
    private val source: DisplayInfo,
) : Collector<String> {
    override val name: String by lazy { ConfigKeys3.providerSignalName.value }

    override fun collect(
        progress: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // An exception from reading the display name reaches the callback as a failure.
        callback(
            runCatching {
                val displayName = source.getDisplayName()
                LazyResult(name, displayName, ValueWrapper(SetSourceAction(displayName)))
            },
        )
    }
}
