package com.alvotia.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * Hands out a pending ResultPair at most once. collect reports it if one is set and a
 * NoNewDataException otherwise, then clears it.
 */
internal class ResultHolder : Collector<ResultPair> {

    override val name: String by lazy { ConfigKeys3.resultPairName.value }

    val pending = AtomicReference<ResultPair?>()

    override fun collect(c: ScopedQueryRunner, k1: ResultCallback2) {
        val current = pending.get()
        current?.let {
            k1(Result.success(SuccessResult2(name, it)))
        } ?: run {
            k1(Result.failure(CollectionException.NoNewDataException(name)))
        }
        // compareAndSet clears the slot only if it still holds what was read, so a pair stored by
        // another thread in the meantime is kept for the next collect.
        pending.compareAndSet(current, null)
    }
}
