package com.alvotia.internal

import android.net.wifi.ScanResult
import android.os.Build
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ScanResultMapper(val clock: Clock) {
    /**
     * A null scan list gives null. Otherwise each result becomes one ScanRecord, in the same
     * order.
     */
    fun map(localScanResults: List<ScanResult>?, connectionInfo: VersionRecord?): ArrayList<ScanRecord>? {
        return localScanResults?.mapTo(ArrayList<ScanRecord>(localScanResults.size)) { scanResult ->
            val signalStrength = scanResult.level
            val channelFrequency = scanResult.frequency
            // ScanResult.timestamp counts microseconds since boot. For example, 5,000,000 µs
            // becomes 5,000 ms before the clock offset is applied.
            val bootTimestampMillis = TimeUnit.MICROSECONDS.toMillis(
                scanResult.timestamp
            )
            val aboveClockOffsetTimestampMillis = clock.computeClockOffset(
                bootTimestampMillis
            )
            // This compares against the raw BSSID, before lowercasing. A null digest counts as not
            // connected.
            val isConnected = connectionInfo?.digest?.let { it == scanResult.BSSID } ?: false
            // Any capabilities string containing WPA or WEP counts as secured, so WPA2 matches
            // too.
            val isSecureConnection = scanResult.capabilities?.let { Regex("(WPA)|(WEP)").find(it) != null } ?: false
            // From API 33 the SSID comes from decoding wifiSsid; older versions read the
            // deprecated SSID field.
            val networkSsid = if (DeviceInfo3.instance.isSdkInRange(33)) {
                scanResult.wifiSsid?.let { WifiSsidDecoder.decode(it) }
            } else {
                @Suppress("DEPRECATION")
                scanResult.SSID
            }
            val networkBssid = scanResult.BSSID.lowercase(Locale.US)
            // channelWidth and is80211mcResponder exist only from API 23 (M); below that they are
            // null.
            val channelWidth = if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.M)) {
                scanResult.channelWidth
            } else {
                null
            }
            val is80211mcResponder = if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.M)) {
                scanResult.is80211mcResponder
            } else {
                null
            }
            ScanRecord(
                signalStrength, channelFrequency, aboveClockOffsetTimestampMillis,
                isConnected, isSecureConnection,
                networkSsid, networkBssid, channelWidth, is80211mcResponder
            )
        }
    }
}
