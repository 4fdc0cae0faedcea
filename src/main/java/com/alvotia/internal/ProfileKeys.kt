package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Names of the hidden strings of a TelemetrySnapshot's JSON, and its writer: the keys that
 * ProfileJsonParser reads. Each name read fails, as no key decodes them in this build.
 */
internal object ProfileKeys {
    val detailKey: String get() = hiddenString()
    val elapsedTimeKey: String get() = hiddenString()
    val endTimeKey: String get() = hiddenString()
    val nameKey: String get() = hiddenString()
    val startTimeKey: String get() = hiddenString()
    val statusKey: String get() = hiddenString()
    val tagsKey: String get() = hiddenString()

    fun toJson(model: TelemetrySnapshot): JSONObject = JSONObject().apply {
        model.primaryValue?.let { put(startTimeKey, it) }
        model.secondaryValue?.let { put(endTimeKey, it) }
        model.localDateTimeValueOf?.let { put(elapsedTimeKey, it) }
        model.label?.let { put(nameKey, it) }
        put(statusKey, model.code)
        model.detail?.let { put(detailKey, it) }
        model.entries?.let { put(tagsKey, JSONArray(it)) }
    }
}
