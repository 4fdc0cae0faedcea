package com.alvotia.internal

internal class CheckedFlag(
    private val dataSource: EnabledGate
) : Collector<Boolean> {

    /**
     * The key is read on first use and then reused.
     */
    override val name: String by lazy { ConfigKeys3.checkedFlagKey }

    override fun collect(request: ScopedQueryRunner, onResult: ResultCallback2) {
        // Any exception from reading the gate is delivered through onResult and is not thrown to
        // the caller.
        val result = runCatching {
            val enabled = dataSource.cached.get()
            LazyResult(
                name = name,
                rawValue = enabled,
                writer = ConfigAction(FlagSetter(enabled))
            )
        }
        onResult(result)
    }
}
