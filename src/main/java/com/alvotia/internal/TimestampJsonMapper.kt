package com.alvotia.internal

import org.json.JSONObject

internal object TimestampJsonMapper : (LongPair3) -> JSONObject {

    /**
     * A null end or start leaves out its key, so two nulls give an empty object.
     */
    override fun invoke(pair3: LongPair3): JSONObject {
        val globalStartKey = CipherStrings.firstConstant
        val globalEndKey = CipherStrings.secondConstant
        val startValue = pair3.start
        val endValue = pair3.end

        val result = JSONObject()

        if (startValue != null) {
            result.put(globalStartKey, startValue)
        }

        if (endValue != null) {
            result.put(globalEndKey, endValue)
        }

        return result
    }
}
