package com.alvotia.internal

internal class InfoResolver : Collector<TelemetrySnapshot> {

    /**
     * Computed once on first access and then reused by name and collect.
     */
    private val lazyInfo by lazy(LazyInfoInit)

    override val name: String
        get() = lazyInfo

    /**
     * Any exception is passed to the callback as a failure.
     */
    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            ObjectAttribute(
                kotlinVersion = name,
                annotations = SnapshotSource.state,
            )
        }
        callback(result)
    }
}
