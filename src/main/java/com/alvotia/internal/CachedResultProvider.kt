package com.alvotia.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * Hands out the stored value once and clears it; reports a failure when nothing is stored.
 */
internal class CachedResultProvider : Collector<PairHolder> {

    val pending = AtomicReference<PairHolder?>()

    override val name: String by lazy { ConfigKeys3.cachedResultName.value }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val prerequisite = pending.get()
        if (prerequisite != null) {
            callback(Result.success(NamedValue(name, prerequisite)))
        } else {
            // An empty slot reports NoNewDataException rather than a success carrying no value.
            callback(Result.failure(CollectionException.NoNewDataException(name)))
        }
        // Cleared after the callback, so a repeat collect with no new value stored fails.
        pending.set(null)
    }
}
