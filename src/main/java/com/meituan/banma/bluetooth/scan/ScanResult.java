package com.meituan.banma.bluetooth.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen while scanning: the device, its signal strength and the raw advertisement bytes.
 */
public class ScanResult {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : "";
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        try {
            return device != null ? device.getName() : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
