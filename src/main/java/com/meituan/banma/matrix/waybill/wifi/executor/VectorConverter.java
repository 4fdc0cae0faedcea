/*
 * Builds both sides of a similarity check. A scan becomes a map from the MD5 of each lowercased
 * BSSID to its signal level. A model vector string becomes a map from WiFi index to weight.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.utils.MD5Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VectorConverter {

    public static Map<String, Long> convertWifiList2SV(List<ScanResult> scanResults) {
        Map<String, Long> scanVector = new HashMap<>();
        // A null or empty scan yields an empty map rather than null.
        if (scanResults == null || scanResults.isEmpty()) {
            return scanVector;
        }

        for (ScanResult scanResult : scanResults) {
            // Lowercasing before hashing makes the key independent of the BSSID's letter case.
            // When a BSSID appears twice, the later level wins.
            String mac = MD5Utils.getMD5Str(scanResult.BSSID.toLowerCase());
            int strength = scanResult.level;
            scanVector.put(mac, (long) strength);
        }

        return scanVector;
    }

    public static Map<Long, Double> getVector(String vectorJson) {
        // 232930:25.153924691514495;434:29.077124756415078;17081930:19.415049227403128
        String[] dims = vectorJson.split(";");
        Map<Long, Double> poiVector = new HashMap<>();
        for (String dim : dims) {
            String[] tmp = dim.split(":");
            long wifiKey = Long.parseLong(tmp[0]);
            double wifiValue = Double.parseDouble(tmp[1]);
            poiVector.put(wifiKey, wifiValue);
        }
        return poiVector;
    }
}
