/*
 * Scans with the pre-Lollipop BluetoothAdapter.LeScanCallback API. Each advertisement is forwarded
 * to BleScanner.handleScanResult. createScanner does not return this class; it has to be built
 * directly.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

@TargetApi(18)
public class BleScanner4JellyBeanMr2 extends BleScanner {
    private static final String TAG = "BleScanner4JellyBeanMr2";

    public BleScanner4JellyBeanMr2(Context context, long scanPeriod, long betweenScanPeriod) {
        super(context, scanPeriod, betweenScanPeriod);
    }

    private ScanCallback scanCallback;

    /**
     * One cached callback instance, so stopLeScan receives the same object that startLeScan
     * registered.
     */
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback();
        }
        return scanCallback;
    }

    @Override
    public void startScan() {
        // Uses the mBluetoothAdapter field directly, so getBluetoothAdapter must have created it
        // before a scan starts.
        mBluetoothAdapter.startLeScan(getScanCallback());
    }

    @Override
    public void stopScan() {
        mBluetoothAdapter.stopLeScan(getScanCallback());
    }

    @TargetApi(18)
    public class ScanCallback implements BluetoothAdapter.LeScanCallback {

        private ScanCallback() {
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleScanResult(device, rssi, scanRecord);
        }
    }
}
