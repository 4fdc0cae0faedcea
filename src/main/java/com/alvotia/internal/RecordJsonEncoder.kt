/*
 * Encodes a TimedKey under EventKeys names. Id and timestamp are always written, while a null tag
 * leaves its key absent rather than writing JSON null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object RecordJsonEncoder : Function1<TimedKey, JSONObject> {
    override fun invoke(entry: TimedKey): JSONObject {
        val idKey = EventKeys.id
        val timestampKey = EventKeys.timestamp
        val tagKey = EventKeys.tag
        return JSONObject().apply {
            put(idKey, entry.id)
            put(timestampKey, entry.timestamp)
            entry.tag?.let { put(tagKey, it) }
        }
    }
}
