package com.alvotia.internal

class SourceTracker : Collector<String> {

    /**
     * Read once on first access. Later changes to sourceLabel are not reflected in name.
     */
    private val lazyValue by lazy(LazyStringInit)

    override val name: String
        get() = lazyValue

    /**
     * runCatching turns any exception into a failed Result for the callback, so resolve never
     * throws.
     */
    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            val foreground = ForegroundTracker.currentState.get().name.lowercase()
            LazyResult(
                sourceLabel.value,
                foreground,
                ValueWrapper(StringValue(foreground)),
            )
        }
        callback(result)
    }
}
