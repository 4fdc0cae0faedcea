/*
 * Writes a Snapshot to JSON with the same keys SnapshotJsonParser reads. Null parts and a null
 * timestamp are left out instead of written as JSON null, and the parser reads them back as null.
 */
package com.alvotia.internal

import org.json.JSONObject

object SnapshotJsonWriter : (Snapshot) -> JSONObject {
    override fun invoke(input: Snapshot): JSONObject {
        return JSONObject().apply {
            input.record?.let {
                put(SecretStrings2.alphaValue, DeviceInfoCodec.toJson(it))
            }
            input.location?.let {
                put(SecretStrings2.betaValue, JSONObject().apply {
                    put(GeoKeys.keyFieldOne, it.latitude)
                    put(GeoKeys.longitudeKey, it.longitude)
                    it.timestamp?.let { timestamp -> put(GeoKeys.timestampKey, timestamp) }
                })
            }
        }
    }
}
