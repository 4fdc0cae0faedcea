package com.alvotia.internal

import org.json.JSONObject

internal object IntLongPairParser : (JSONObject) -> IntLongPair {
    override fun invoke(json: JSONObject): IntLongPair {
        // count and timestamp are both required. If either is absent or JSON null, the parser
        // throws IllegalArgumentException instead of defaulting to zero.
        if (json.isNull(CipherConstants2.firstConstant)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val count = json.getInt(CipherConstants2.firstConstant)
        if (json.isNull(CipherConstants2.secondConstant)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val timestamp = json.getLong(CipherConstants2.secondConstant)
        return IntLongPair(count, timestamp)
    }
}
