package com.alvotia.internal

import org.json.JSONObject

/** Reads back a Wi-Fi [ScanRecord] that [ConfigJsonDecoder] stored; absent optional keys read as null. */
internal object ResultDecoder : (JSONObject) -> ScanRecord {
    override fun invoke(json: JSONObject): ScanRecord = with(ConfigJsonDecoder) {
        ScanRecord(
            json.getInt(channelKey),
            json.getInt(rssiKey),
            json.getLong(timestampKey),
            json.getBoolean(primaryKey),
            json.getBoolean(hiddenKey),
            if (json.isNull(bssidKey)) null else json.getString(bssidKey),
            if (json.isNull(ssidKey)) null else json.getString(ssidKey),
            if (json.isNull(bandKey)) null else json.getInt(bandKey),
            if (json.isNull(secureKey)) null else json.getBoolean(secureKey),
        )
    }
}
