package com.alvotia.internal

import java.util.concurrent.atomic.AtomicReference

internal class PendingNameFetcher : Collector<SdkState> {
    override val name: String by lazy { ConfigKeys3.stateSignalName.value }
    private val pending = AtomicReference<SdkState?>()

    override fun collect(
        progress: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // Without a pending state the result is NoNewDataException.
        val state = pending.get()
        if (state != null) {
            callback.invoke(
                Result.success(
                    NamedValue3(name, state),
                ),
            )
        } else {
            callback.invoke(Result.failure(CollectionException.NoNewDataException(name)))
        }

        // Cleared after every collect, so a given pending state is reported at most once.
        pending.set(null)
    }
}
