/*
 * Holds one IoT device record tied to a POI, and decides whether that device, or any device in a
 * list, is usable for detection.
 */
package com.meituan.banma.matrix.waybill.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BeaconInfo {
    public String bluetoothMac; // 蓝牙mac
    public String bluetoothName; // 蓝牙name
    public String currentTag;
    public String deviceName;
    public int deviceType; // 设备类型
    public long poiId;
    public String snId;
    public int state;
    public String token;
    public String version;

    /**
     * Returns false for a null or empty list; otherwise returns true as soon as one entry passes
     * isValid, so a single usable beacon is enough.
     */
    public static boolean isValidList(List<BeaconInfo> beaconInfoList) {
        if (beaconInfoList == null || beaconInfoList.size() == 0) {
            return false;
        }
        for (BeaconInfo beaconInfo : beaconInfoList) {
            if (beaconInfo.isValid()) {
                return true;
            }
        }
        return false;
    }

    public boolean isValid() {
        if (poiId <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(bluetoothMac)) {
            return false;
        }
        // A token is required only for positive device types: type 0 with no token passes, type 2
        // with no token fails.
        return !TextUtils.isEmpty(this.token) || deviceType <= 0;
    }
}
