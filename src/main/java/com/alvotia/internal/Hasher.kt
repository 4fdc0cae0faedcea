package com.alvotia.internal

import org.json.JSONObject

/**
 * The JSON codec of a [DeviceEvent], the form the fallback table and the crash uploader store. Its
 * keys are hidden strings of the SDK: each read fails in this build, so both directions throw and
 * their callers take their failure paths.
 */
internal object Hasher {
    private val key: String get() = hiddenString()

    @JvmStatic
    fun hash(event: DeviceEvent): JSONObject = JSONObject()
        .put(key, event.timestamp).put(key, event.title).put(key, event.versionCode)
        .put(key, event.category).put(key, event.source).put(key, event.enabled).put(key, event.synced)
        .put(key, event.payload)

    @JvmStatic
    fun read(json: JSONObject): DeviceEvent = DeviceEvent(
        timestamp = json.getLong(key),
        title = json.getString(key),
        versionCode = json.getInt(key),
        category = json.getString(key),
        source = json.getString(key),
        enabled = json.getBoolean(key),
        synced = json.getBoolean(key),
        payload = json.getString(key),
    )
}
