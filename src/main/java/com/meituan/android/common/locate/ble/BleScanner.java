/*
 * Runs classic Bluetooth discovery on a dedicated looper thread and keeps the devices it finds in
 * a bounded deque that BleScanManager reads. startScan registers a receiver for found-device
 * broadcasts and starts discovery on that thread. Each broadcast is handed back to the same
 * thread, where handleDevice turns it into a BeaconInfo and trims the deque. stopScan undoes the
 * registration after a configured delay. The scanning flag is checked both before posting and
 * again inside each posted task, which keeps registration and discovery paired.
 */
package com.meituan.android.common.locate.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanner {
    /**
     * Without an application context, the adapter, thread and handler stay null. startScan then
     * returns on the null context before it touches the thread.
     */
    private BleScanner() {
        if (context == null) {
            return;
        }
        adapter = Privacy.createBluetoothAdapter("pt-c140c5921e4d3392");
        if (null == scanThread) {
            scanThread = new LooperThread("loc_bluetooth_scan_thread");
        }
        if (!scanThread.isAlive()) {
            scanThread.start();
            // The handler is created only here, when this call has just started the thread.
            if (null == handler) {
                handler = new Handler(scanThread.getLooper());
            }
        }
    }

    public static BleScanner getInstance() {
        if (null == instance) {
            synchronized (BleScanner.class) {
                if (null == instance) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    private static BleScanner instance;
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private MtBluetoothAdapter adapter;
    private LooperThread scanThread;
    private Handler handler;
    private Context context = AppContextHolder.getContext();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Broadcasts that arrive while no handler exists are dropped.
                if (handler == null) {
                    return;
                }
                // Handling the device moves off the broadcast thread onto the scan thread, where
                // handleDevice runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleDevice(intent);
                    }
                });
            }
        }
    };

    public void startScan() {
        ReportConfig reportConfig = ReportConfig.getInstance(context);
        if (!reportConfig.isBleScanEnabled()) {
            return;
        }
        if (scanning.get()) {
            return;
        }
        if (context == null || adapter == null || !adapter.isEnabled()) {
            scanning.set(false);
            return;
        }
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
        // The flag is set only inside the task, so several calls can post before any task runs.
        // The repeated check lets only the first task register the receiver and start discovery.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scanning.get() || context == null || adapter == null || !adapter.isEnabled()) {
                    return;
                }
                IntentFilter filter = new IntentFilter(android.bluetooth.BluetoothDevice.ACTION_FOUND);
                context.registerReceiver(receiver, filter);
                adapter.startDiscovery();
                scanning.set(true);
            }
        });
    }

    public void stopScan() {
        if (!scanning.get()) {
            return;
        }
        ReportConfig reportConfig = ReportConfig.getInstance(context);
        // Stopping waits for the configured delay, and the task checks the flag again so that a
        // stop which already ran is not repeated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning.get()) {
                    try{
                        context.unregisterReceiver(receiver);
                    }catch (Exception e){
                         LocateLogger.log("unregister blue Receiver e:"+e.getLocalizedMessage(), 3);
                    }
                    adapter.cancelDiscovery();
                    scanning.set(false);
                }
            }
        }, reportConfig.getBleScanStopDelay());
    }

    /**
     * The oldest found devices sit at the head and the newest at the tail; handleDevice caps the
     * size.
     */
    private final LinkedBlockingDeque<BeaconInfo> beacons = new LinkedBlockingDeque<>();

    /**
     * Counts raw entries, so a device found twice counts twice, unlike getBeacons, which merges
     * equal entries.
     */
    public int getBeaconCount() {
        return beacons.size();
    }

    /**
     * Returns a new list on each call. Entries equal under BeaconInfo's equals are merged through
     * a HashSet, then sorted by descending RSSI. For lhs -70 and rhs -40 the comparator gives -40
     * - (-70) = 30, so -40 comes first. An empty deque gives an empty list.
     */
    public synchronized List<BeaconInfo> getBeacons() {
        HashSet<BeaconInfo> beaconsSet;
        List<BeaconInfo> list = new ArrayList<>();
        if (beacons != null && !(beacons.isEmpty())) {
            beaconsSet = new HashSet<>(beacons);
            list = new ArrayList<>(beaconsSet);
            Collections.sort(list, new Comparator<BeaconInfo>() {
                @Override
                public int compare(BeaconInfo lhs, BeaconInfo rhs) {
                    // sort descending
                    return (rhs.rssi - lhs.rssi);
                }
            });
        }
        return list;

    }

    @SuppressLint("MissingPermission")
    private void handleDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        // A missing RSSI extra yields Short.MIN_VALUE, which passes the check; only positive
        // readings are dropped.
        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
        if (rssi > 0)
            return;
        String mac = device.getAddress();
        String name = "";
        try {
            // If reading the name throws, the error is logged, the name stays empty and the device
            // is skipped.
            name = device.getName();
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int deviceMajor = BluetoothClass.Device.Major.UNCATEGORIZED;
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        if (bluetoothClass != null) {
            deviceMajor = bluetoothClass.getMajorDeviceClass();
        }
        // Only the mac, RSSI, name and current time are filled in; the numeric fields passed as -1
        // mark values a classic scan does not supply.
        BeaconInfo beacon = new BeaconInfo(BeaconInfo.Type.BLUETOOTH,
                System.currentTimeMillis(), mac, null,
                -1, -1, -1, rssi, "", name, "", null, null, null, false);
        beacon.setDeviceClass(deviceMajor);
        beacons.add(beacon);
        // Removes from the head until the STORE cap holds: with a cap of 3, adding a fourth device
        // removes the oldest one.
        while(beacons.size() > ReportConfig.getInstance(context).getBleMaxCount(BleScanManager.BleSource.STORE)) {
            beacons.removeFirst();
        }
    }
}
