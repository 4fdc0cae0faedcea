package com.alvotia.internal

import org.json.JSONObject

/**
 * Wraps SnapshotJsonCodec.fromJson as a function value so it can be passed to
 * PreferenceStore.readValue.
 */
internal object LocationJsonParser : (JSONObject) -> DeviceMetrics? {
    override fun invoke(json: JSONObject): DeviceMetrics? {
        return SnapshotJsonCodec.fromJson(json)
    }
}
