/*
 * Supplies BooleanPair values as an always-enabled DataSource. A DebugStateProvider built from the
 * DebuggableChecker is the fetcher, and a JsonConverter over the private encoder and decoder is
 * the store. Each createCollector call returns a new InequalityChecker. The encoder and decoder
 * read the same two EncryptedConstants keys, so a key renamed in one must be renamed in the other,
 * or stored data stops decoding.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class BooleanPairStore(
    debuggable: DebuggableChecker
) : DataSource<BooleanPair> {

    private val serializer = DebugStateProvider(debuggable)

    private val cache: JsonConverter<BooleanPair> = JsonConverter(
        BooleanPairEncoder,
        BooleanPairDecoder
    )

    override val isEnabled: Boolean get() = true

    override val store: Serializer<BooleanPair> get() = cache

    override val fetcher: Collector<BooleanPair> get() = serializer

    override fun createCollector(): Buffer2<BooleanPair> = InequalityChecker()

    private object BooleanPairEncoder : Function1<BooleanPair, JSONObject> {
        override fun invoke(pair: BooleanPair): JSONObject {
            val keyFirst = EncryptedConstants.firstValue
            val keySecond = EncryptedConstants.secondValue
            return JSONObject().apply {
                put(keyFirst, pair.firstFlag)
                put(keySecond, pair.secondFlag)
            }
        }
    }

    /**
     * Both flags are required: a missing or JSON-null key throws IllegalArgumentException instead
     * of defaulting to false, so stored JSON lacking either key cannot be decoded.
     */
    private object BooleanPairDecoder : Function1<JSONObject, BooleanPair> {
        override fun invoke(json: JSONObject): BooleanPair {
            val keyFirst = EncryptedConstants.firstValue
            val first = if (json.isNull(keyFirst)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            } else {
                json.getBoolean(keyFirst)
            }

            val keySecond = EncryptedConstants.secondValue
            val second = if (json.isNull(keySecond)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            } else {
                json.getBoolean(keySecond)
            }

            return BooleanPair(first, second)
        }
    }
}
