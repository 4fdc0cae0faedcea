package com.alvotia.internal

internal class CappedListProducer(private val limiter: JsonConfig) : Collector<TokenQueue?> {

    companion object {
        private val cacheKey: String = ConfigKeys3.tokenQueueCapKey.value as String
    }

    override val name: String by lazy { ConfigKeys3.tokenQueueCollectorName.value as String }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback(runCatching {
            // Read and reset of the stored queue happen under one lock on AppIdentity; the store
            // is emptied whenever the read succeeds.
            synchronized(AppIdentity.INSTANCE) {
                val queueKey = AppIdentity.secondValue

                (PreferenceStore.readValue<TokenQueue>(JsonObjectParser, queueKey)
                    ?: TokenQueue())
                    .run { primaryIds to secondaryIds }
                    .let {
                        Triple(it.first, it.second, TokenQueue(it.first, it.second))
                    }
                    .also { PreferenceStore.writeJsonValue(queueKey, TokenQueue(), IntListPairCodec::toJson) }
            }.let { (primaryIds, secondaryIds, queues) ->
                val entryName = name
                // The cap defaults to 100 and each list is trimmed on its own, so 150 and 20 ids
                // give 100 and 20.
                val cap = limiter.getInt(100, cacheKey)
                when (primaryIds.size > cap || secondaryIds.size > cap) {
                    true -> TokenQueue(
                        primaryIds.take(cap),
                        secondaryIds.take(cap)
                    )
                    // Lists within the cap pass through unchanged.
                    false -> queues
                }.let { TokenQueueResult(entryName, it) }
            }
        })
    }
}
