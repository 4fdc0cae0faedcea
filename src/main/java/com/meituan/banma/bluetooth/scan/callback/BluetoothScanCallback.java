/*
 * Listener through which a scanner reports each found device and the start, stop and cancellation
 * of a scan.
 */
package com.meituan.banma.bluetooth.scan.callback;

import com.meituan.banma.bluetooth.scan.ScanResult;

public interface BluetoothScanCallback {
    void onDeviceFounded(ScanResult result);

    void onScanCanceled();

    void onScanStarted();

    void onScanStopped();
}
