/*
 * Stores LongPair2 values as JSON objects, with min and max under two keys from
 * EncryptedEndpoints. Either value reads back as null when its key is absent. New values are
 * fetched through a MemoryInfoCollector built from the given ExitInfoCollector.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class LongPairStore(exitInfoCollector: ExitInfoCollector) : DataSource<LongPair2> {

    private val dao = MemoryInfoCollector(exitInfoCollector)

    override val store: Serializer<LongPair2> = JsonConverter<LongPair2>(
        {
            JSONObject().apply {
                put(EncryptedEndpoints.decryptedFirst, it.min)
                put(EncryptedEndpoints.decryptedSecond, it.max)
            }
        },
        {
            LongPair2(
                min = if (!it.isNull(EncryptedEndpoints.decryptedFirst)) it.getLong(EncryptedEndpoints.decryptedFirst) else null,
                max = if (!it.isNull(EncryptedEndpoints.decryptedSecond)) it.getLong(EncryptedEndpoints.decryptedSecond) else null
            )
        }
    )

    /**
     * Returns a new InequalityChecker on each call.
     */
    override fun createCollector(): Buffer2<LongPair2> {
        return InequalityChecker()
    }

    /**
     * Returns the same collector instance, created once with this store, on every read.
     */
    override val fetcher: Collector<LongPair2> get() = dao

    override val isEnabled: Boolean get() = true
}
