/*
 * Collects a long list by enqueuing on the TimestampLog a ListResultCallback that wraps the
 * caller's callback and this collector.
 */
package com.alvotia.internal

internal class LongListFetcher(
    private val source: TimestampLog,
) : Collector<List<Long>> {

    override val name: String by lazy(LongListNameSupplier)

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        source.enqueue(ListResultCallback(callback, this))
    }

    object LongListNameSupplier : () -> String {
        override operator fun invoke(): String = ConfigKeys3.longListName()
    }
}
