package com.alvotia.internal

/**
 * One kind of collected data: the collector that gets it, the codec that stores it, the check of
 * whether a new value differs from the stored one, and whether the source is on. RetryableRequest
 * hands it to FlowFactory and starts its collector.
 */
interface DataSource<T> {
    val isEnabled: Boolean

    val fetcher: Collector<T>

    val store: Serializer<T>

    fun createCollector(): Buffer2<T>
}
