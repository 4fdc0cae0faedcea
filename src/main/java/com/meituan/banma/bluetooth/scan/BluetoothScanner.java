package com.meituan.banma.bluetooth.scan;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;

/**
 * A scanner's life: started with a callback, then each device found, then stopped (ended) or cancelled (broken
 * off). Callbacks run on the main thread; a stop or cancel without a running scan reports nothing.
 */
public class BluetoothScanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothScanCallback callback;

    public void startScanBluetooth(final BluetoothScanCallback callback, String tag) {
        this.callback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanStarted();
                }
            }
        });
    }

    public void stopScanBluetooth(String tag) {
        final BluetoothScanCallback current = callback;
        callback = null;
        if (current != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current.onScanStopped();
                }
            });
        }
    }

    public void cancelScanBluetooth(String tag) {
        final BluetoothScanCallback current = callback;
        callback = null;
        if (current != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current.onScanCanceled();
                }
            });
        }
    }

    protected void notifyDeviceFounded(final ScanResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothScanCallback current = callback;
                if (current != null) {
                    current.onDeviceFounded(result);
                }
            }
        });
    }
}
