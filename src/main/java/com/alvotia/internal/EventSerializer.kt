/*
 * Writes a TimedKey to a new JSONObject, the counterpart of EventParser.
 */
package com.alvotia.internal

import org.json.JSONObject

object EventSerializer : (TimedKey) -> JSONObject {
    override fun invoke(event: TimedKey): JSONObject {
            val json = JSONObject()
            json.put(EventKeys.idKey, event.id)
            json.put(EventKeys.timestampKey, event.timestamp)
            // A null tag is omitted, so parsing it back yields null.
            event.tag?.let { json.put(EventKeys.tagKey, it) }
            return json
    }
}
