package com.alvotia.internal

internal object IntListPairWriter : (IntListPair) -> Any {
    /**
     * Uses the same codec as the IntListPairSource serializer, so the output matches.
     */
    override fun invoke(pair: IntListPair): Any = IntListPairCodec.toJson(pair)
}
