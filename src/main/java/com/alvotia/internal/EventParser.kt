/*
 * Reads a TimedKey from a JSON object using the EventKeys names. Id and timestamp are required and
 * throw IllegalArgumentException when absent or JSON null, while tag falls back to null.
 */
package com.alvotia.internal

import org.json.JSONObject

// ── Event mapping (JSON) ─────────────────────────────────────────

object EventParser : (JSONObject) -> TimedKey {
    override fun invoke(o: JSONObject) = TimedKey(
        id = if (!o.isNull(EventKeys.idKey)) o.getInt(EventKeys.idKey) else throw IllegalArgumentException("Non-nullable field missing in JSON."),
        timestamp = if (!o.isNull(EventKeys.timestampKey)) o.getLong(EventKeys.timestampKey) else throw IllegalArgumentException("Non-nullable field missing in JSON."),
        tag = if (!o.isNull(EventKeys.tagKey)) o.getString(EventKeys.tagKey) else null
    )
}
