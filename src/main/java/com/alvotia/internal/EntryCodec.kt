package com.alvotia.internal

import org.json.JSONObject

/**
 * The JSON form of the scheduler's stored task list: each [CacheKey] is one object in the array
 * under the codec's key, and the list is stored under [primaryKey].
 */
class EntryCodec {
    val codec: JsonField<CacheKey> = JsonField(
        { entry: CacheKey ->
            JSONObject().put(KEY, entry.key).put(INTERVAL, entry.timestamp).put(LAST_RUN, entry.expiresAt)
        },
        { json: JSONObject ->
            CacheKey(json.getString(KEY), json.getLong(INTERVAL), if (json.has(LAST_RUN)) json.getLong(LAST_RUN) else null)
        },
        "tasks",
    )

    companion object {
        const val primaryKey: String = "scheduled_tasks"
        private const val KEY = "key"
        private const val INTERVAL = "interval"
        private const val LAST_RUN = "last_run"
    }
}
