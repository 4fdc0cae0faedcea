/*
 * Receives the BleScanResult that BleScanner builds at the end of each scan period.
 */
package com.meituan.banma.matrix.collect.ble;

public interface BleScanCallback {
    void onScanResult(BleScanResult result);
}
