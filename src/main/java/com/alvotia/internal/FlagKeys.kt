package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Names of the hidden strings of a FlagHolder's JSON, and its writer: the same keys that
 * ResponseDecoder reads. Each name read fails, as no key decodes them in this build.
 */
internal object FlagKeys {
    val batchKey: String get() = hiddenString()
    val flagKey: String get() = hiddenString()

    fun toJson(holder: FlagHolder): JSONObject = JSONObject().apply {
        holder.flag?.let { put(flagKey, it) }
        holder.detail?.let { batch ->
            val items = JSONArray()
            for (cell in batch.items) {
                items.put(JSONObject().put(ConfigStrings.firstString, cell.start).put(ConfigStrings.secondString, cell.end))
            }
            put(batchKey, JSONObject().apply {
                put(SignalKeys.itemsKey, items)
                put(SignalKeys.countKey, batch.count)
                put(SignalKeys.windowKey, batch.window)
                put(SignalKeys.enabledKey, batch.enabled)
            })
        }
    }
}
