package com.meituan.banma.bluetooth.core.response;

/**
 * Answer of an RSSI read: 0 and the RSSI, or a negative code.
 */
public interface BleReadRssiResponse {
    void onResponse(int code, Integer rssi);
}
