package com.alvotia.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * Implementation of [Collector] that hands out the pending [Snapshot] once
 * and then clears it.
 */
internal class RrConfig : Collector<Snapshot> {

    /**
     * The name is read from ConfigKeys3 on first access only and then kept for every later call.
     */
    private val nameLazy = lazy(NameSupplier)

    override val name: String get() = nameLazy.value

    // ---------------------------------------------------------------------------
    // Storage
    // ---------------------------------------------------------------------------

    val pendingResult = AtomicReference<Snapshot?>()

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // The snapshot is cleared as it is read, so until a new one is stored, later calls
        // report NoNewDataException. This holds even if the callback throws.
        val result = pendingResult.getAndSet(null)
        if (result != null) {
            callback(Result.success(SuccessResult(name, result)))
        } else {
            callback(Result.failure(CollectionException.NoNewDataException(name)))
        }
    }

    private object NameSupplier : () -> String {
        override fun invoke(): String = ConfigKeys3.name.value
    }
}
