package com.meituan.banma.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.bluetooth.BluetoothContext;

/**
 * Checks of the phone's Bluetooth: whether it has BLE, whether Bluetooth is on, whether a device is connected. A
 * non-empty tag goes through the privacy framework as PrivacyBluetoothAdapter does; the connection state is read
 * from the system's BluetoothManager.
 */
public class BluetoothUtils {
    private static PrivacyBluetoothAdapter sAdapter;

    private static Context context() {
        Context context = BluetoothContext.get();
        return context != null ? context : CommonAgent.getApplication();
    }

    public static synchronized PrivacyBluetoothAdapter getBluetoothAdapter() {
        if (sAdapter == null) {
            sAdapter = PrivacyBluetoothAdapter.createBluetoothAdapter(context());
        }
        return sAdapter;
    }

    public static boolean isBleSupported() {
        Context context = context();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled(String tag) {
        try {
            return getBluetoothAdapter().getState(tag) == BluetoothAdapter.STATE_ON;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Whether the device with this MAC is connected over GATT. */
    public static boolean isDeviceConnected(String mac, String tag) {
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac) || !isBluetoothEnabled(tag)) {
            return false;
        }
        try {
            BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(mac, tag);
            BluetoothManager manager = (BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
            return device != null && manager != null
                    && manager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
        } catch (Throwable t) {
            return false;
        }
    }
}
