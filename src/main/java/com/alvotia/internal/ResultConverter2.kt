package com.alvotia.internal

import org.json.JSONObject

/**
 * Function object, so it can be passed wherever a (GeoPoint3) -> JSONObject serializer is expected
 * (PreferenceStore.writeJsonValue).
 */
internal object ResultConverter2 : (GeoPoint3) -> JSONObject {
    override fun invoke(value: GeoPoint3): JSONObject {
        return SnapshotJsonCodec.toJson(value)
    }
}
