package com.alvotia.internal

internal class ResultProducer(private val sender: PlayServicesAvailability) : Collector<IndexedName> {

    override val name: String by lazy { ConfigKeys3.indexedNameCollectorName.value as String }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        // Only a synchronous failure is reported here; results arrive through IndexedResultMapper.
        runCatching {
            sender.fetchAppSetId(IndexedResultMapper(callback, this))
        }.onFailure { callback(Result.failure(it)) }
    }
}
