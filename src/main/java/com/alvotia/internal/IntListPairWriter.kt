package com.alvotia.internal

internal object IntListPairWriter : (TokenQueue) -> Any {
    /**
     * Uses the same codec as the IntListPairSource serializer, so the output matches.
     */
    override fun invoke(pair: TokenQueue): Any = IntListPairCodec.toJson(pair)
}
