package com.alvotia.internal

import org.json.JSONObject

/**
 * Wraps SnapshotJsonCodec.fromJson as a function value so it can be passed to
 * PreferenceStore.readValue.
 */
internal object LocationJsonParser : (JSONObject) -> GeoPoint3? {
    override fun invoke(json: JSONObject): GeoPoint3? {
        return SnapshotJsonCodec.fromJson(json)
    }
}
