package com.meituan.banma.bluetooth.core.response;

/**
 * Answer of one GATT request: 0 when it succeeded, a negative BluetoothClient code otherwise.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
