/*
 * Turns a stored JSON object into a TimedJson, which requires a nested object and two long
 * timestamps under the LocationJsonKeys names.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object LocationParser : (JSONObject) -> TimedJson {
    override fun invoke(json: JSONObject): TimedJson {
        // Each key is checked with isNull first, so a missing or JSON-null field throws
        // IllegalArgumentException rather than returning a partial TimedJson;
        // PreferenceStore.readValue catches this and deletes the stored entry.
        if (json.isNull(LocationJsonKeys.json)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val inner = json.getJSONObject(LocationJsonKeys.json)
        if (json.isNull(LocationJsonKeys.startTime)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val startTime = json.getLong(LocationJsonKeys.startTime)
        if (json.isNull(LocationJsonKeys.endTime)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val endTime = json.getLong(LocationJsonKeys.endTime)
        return TimedJson(
            json = inner,
            startTime = startTime,
            endTime = endTime
        )
    }
}
