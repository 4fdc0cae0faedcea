package com.meituan.banma.bluetooth.core.listener;

/**
 * Told when the GATT link to a device comes up (BluetoothClient.STATUS_CONNECTED) or goes down
 * (BluetoothClient.STATUS_DISCONNECTED).
 */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
