/*
 * Builds a Snapshot from JSON. Each of its two parts is optional and stays null when its key is
 * absent or JSON null.
 */
package com.alvotia.internal

import org.json.JSONObject

object SnapshotJsonParser : (JSONObject) -> Snapshot {
    override fun invoke(json: JSONObject): Snapshot {
        return Snapshot(
            record = if (!json.isNull(SecretStrings2.alphaValue)) {
                // The record part is decoded by DeviceInfoCodec.
                DeviceInfoCodec.fromJson(json.getJSONObject(SecretStrings2.alphaValue))
            } else null,

            location = if (!json.isNull(SecretStrings2.betaValue)) {
                val obj = json.getJSONObject(SecretStrings2.betaValue)

                // Inside a location object that is present, latitude and longitude are required
                // and throw IllegalArgumentException when missing. The timestamp may be null.
                val lat = if (!obj.isNull(GeoKeys.keyFieldOne)) {
                    obj.getDouble(GeoKeys.keyFieldOne)
                } else throw IllegalArgumentException("Non-nullable field missing in JSON.")

                val lon = if (!obj.isNull(GeoKeys.longitudeKey)) {
                    obj.getDouble(GeoKeys.longitudeKey)
                } else throw IllegalArgumentException("Non-nullable field missing in JSON.")

                val ts = if (!obj.isNull(GeoKeys.timestampKey)) {
                    obj.getLong(GeoKeys.timestampKey)
                } else null

                LocationSample(lat, lon, ts)
            } else null
        )
    }
}
