/*
 * Records the held value with the registry's time collector, but only for SyncState.Pending, a
 * non-null value and a non-null collector.
 */
package com.alvotia.internal

internal class ElapsedTimeSink internal constructor(private val value: Long?) : (SyncState) -> Unit {
    override fun invoke(state: SyncState) {
        if (state != SyncState.Pending) return

        val elapsed: Long = value ?: return
        val container = DependencyRegistry.requireContainer()
        container.timeCollector()?.record(elapsed)
    }
}
