package com.alvotia.internal

internal class InfoResolver : ConfigHolder2<TelemetrySnapshot> {

    /**
     * Computed once on first access and then reused by label and resolve.
     */
    private val lazyInfo by lazy(LazyInfoInit)

    override val label: String?
        get() = lazyInfo

    /**
     * Any exception is passed to the callback as a failure.
     */
    override fun resolve(runner: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            ObjectAttribute(
                kotlinVersion = label,
                annotations = SnapshotSource.state,
            )
        }
        callback(result)
    }
}
