/*
 * Singleton low-energy scanner that runs a scan on the adapter returned by BluetoothUtils. Each
 * platform scan hit becomes a ScanResult, which is passed to the base class's notifyDeviceFounded.
 * Starting hands the caller's callback to the base class before the adapter scan begins. Stopping
 * and cancelling halt the adapter scan first and then let the base class finish. All calls pass
 * the same tag.
 */
package com.meituan.banma.bluetooth.scan.le;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.meituan.banma.bluetooth.scan.BluetoothScanner;
import com.meituan.banma.bluetooth.scan.ScanResult;
import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;
import com.meituan.banma.bluetooth.utils.BluetoothLog;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;

@SuppressLint({"NewApi"})
public class BluetoothLEScanner extends BluetoothScanner {

    // Holder idiom: the instance is created the first time getInstance touches this class, and
    // class initialization makes that creation happen once.
    public static class BluetoothLEScannerHolder {
        private static BluetoothLEScanner instance = new BluetoothLEScanner();

        private BluetoothLEScannerHolder() {
        }
    }

    // One listener object is kept for the scanner's lifetime, so the reference given to
    // startLeScan is the same one later given to stopLeScan.
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BluetoothLEScanner.this.notifyDeviceFounded(new ScanResult(device, rssi, scanRecord));
        }
    };

    public static BluetoothLEScanner getInstance() {
        return BluetoothLEScannerHolder.instance;
    }

    @Override
    @TargetApi(18)
    public void cancelScanBluetooth(String tag) {
        BluetoothUtils.getBluetoothAdapter().stopLeScan(this.mLeScanCallback, tag);
        super.cancelScanBluetooth(tag);
    }

    @Override
    @TargetApi(18)
    public void startScanBluetooth(BluetoothScanCallback callback, String tag) {
        super.startScanBluetooth(callback, tag);
        // Adapter failures are logged and not rethrown, so the caller gets no exception even when
        // no scan began.
        try {
            BluetoothUtils.getBluetoothAdapter().startLeScan(this.mLeScanCallback, tag);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
    }

    @Override
    @TargetApi(18)
    public void stopScanBluetooth(String tag) {
        try {
            BluetoothUtils.getBluetoothAdapter().stopLeScan(this.mLeScanCallback, tag);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        super.stopScanBluetooth(tag);
    }

    private BluetoothLEScanner() {
    }
}
