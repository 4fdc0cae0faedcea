package com.alvotia.internal

import org.json.JSONObject

/**
 * The stored JSON form of a Wi-Fi [ScanRecord] (CachedEventStore's cache; [ResultDecoder] reads it
 * back). Its keys are hidden strings of the SDK, so in this build every write fails when it reads
 * them.
 */
internal object ConfigJsonDecoder {
    val channelKey: String get() = hiddenString()
    val rssiKey: String get() = hiddenString()
    val timestampKey: String get() = hiddenString()
    val primaryKey: String get() = hiddenString()
    val hiddenKey: String get() = hiddenString()
    val bssidKey: String get() = hiddenString()
    val ssidKey: String get() = hiddenString()
    val bandKey: String get() = hiddenString()
    val secureKey: String get() = hiddenString()

    fun decode(record: ScanRecord): JSONObject = JSONObject()
        .put(channelKey, record.channel)
        .put(rssiKey, record.rssi)
        .put(timestampKey, record.timestamp)
        .put(primaryKey, record.isPrimary)
        .put(hiddenKey, record.isHidden)
        .put(bssidKey, record.bssid)
        .put(ssidKey, record.ssid)
        .put(bandKey, record.band)
        .put(secureKey, record.isSecure)
}
