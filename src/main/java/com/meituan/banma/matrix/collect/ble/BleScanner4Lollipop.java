/*
 * Scans with the API 21 BluetoothLeScanner, the variant createScanner returns. The scanner is
 * created lazily from the Privacy adapter and cached. It uses low-latency, all-match settings.
 * When background collection is configured it also passes one empty filter, which matches every
 * advertisement. Single and batched results are unpacked into device, rssi, raw record bytes and
 * record name for BleScanner.handleScanResult. Scan failures go to handleScanError, which ends the
 * current period.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.config.MatrixConfig;

import java.util.Collections;
import java.util.List;

@TargetApi(21)
public class BleScanner4Lollipop extends BleScanner {
    private static final String TAG = "BleScanner4Lollipop";
    private BluetoothLeScanner mBleScanner;
    /**
     * Low latency and every matching advertisement reported, so one device can arrive many times
     * per period before BleScanner's de-duplication.
     */
    private ScanSettings settings = new ScanSettings.Builder().
            setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).
            setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).
            build();
    /**
     * A filter built with no criteria, so it does not narrow which devices are reported.
     */
    private List<ScanFilter> filters = Collections.singletonList(new ScanFilter.Builder().build());

    public BleScanner4Lollipop(Context context, long scanPeriod, long betweenScanPeriod) {
        super(context, scanPeriod, betweenScanPeriod);
    }

    /**
     * Cached after the first success; null when the adapter or scanner is unavailable, or when a
     * SecurityException occurs (which is logged).
     */
    private BluetoothLeScanner getBleScanner() {
        try {
            if (mBleScanner == null) {
                MtBluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    mBleScanner = bluetoothAdapter.getBluetoothLeScanner();
                    if (mBleScanner == null) {
                        MatrixLog.e(TAG, "构建BluetoothLeScanner失败");
                    }
                }
            }
        } catch (SecurityException e) {
            MatrixLog.e(TAG, e.getMessage());
        }
        return mBleScanner;
    }

    private ScanCallback scanCallback;

    /**
     * The same instance must be used for startScan, stopScan and flushPendingScanResults.
     */
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback();
        }
        return scanCallback;
    }

    @Override
    public void startScan() {
        // No scanner means no scan starts, but the period still counts as started because no
        // exception is thrown.
        if (getBleScanner() != null) {
            // 开启后台采集时带上扫描过滤器
            if (MatrixConfig.BLE_COLLECT_IN_BACKGROUND == 1) {
                mBleScanner.startScan(filters, settings, getScanCallback());
            } else {
                mBleScanner.startScan(null, settings, getScanCallback());
            }
        }
    }

    @Override
    public void stopScan() {
        if (getBleScanner() != null) {
            try {
                // Stops scanning and then flushes batched results to the callback; any exception
                // from either call is ignored.
                mBleScanner.stopScan(getScanCallback());
                mBleScanner.flushPendingScanResults(getScanCallback());
            } catch (Exception e) {
            }
        }
    }

    public class ScanCallback extends android.bluetooth.le.ScanCallback {

        private ScanCallback() {
        }

        /**
         * Callback when a BLE advertisement has been found.
         *
         * @param callbackType Determines how this callback was triggered. Could be one of
         *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_ALL_MATCHES},
         *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_FIRST_MATCH} or
         *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_MATCH_LOST}
         * @param result       A Bluetooth LE scan result.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null) {
                return;
            }
            // A result may come without a scan record; its device and rssi are still handled.
            ScanRecord record = result.getScanRecord();
            // The record's device name is preferred; handleScanResult falls back to the device's
            // name when it is empty.
            handleScanResult(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes(), record == null ? null : record.getDeviceName());
        }

        /**
         * Callback when batch results are delivered.
         *
         * @param results List of scan results that are previously scanned.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batched item is handled as if it arrived alone.
            if (results != null && results.size() > 0) {
                for (ScanResult item : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, item);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Handing the error to handleScanError ends the current period and may turn the
            // adapter off.
            handleScanError(errorCode);
        }
    }
}
