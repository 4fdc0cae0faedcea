package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The system bluetooth manager as seen through the privacy guard: without the service, or where the
 * system refuses, calls give an empty list or the disconnected state.
 */
@SuppressLint("MissingPermission")
public class MtBluetoothManager {

    public final BluetoothManager manager;
    public final String token;

    public MtBluetoothManager(Context context, String token) {
        this.manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.token = token;
    }

    public List<BluetoothDevice> getConnectedDevices(int profile) {
        try {
            return manager == null ? Collections.<BluetoothDevice>emptyList() : manager.getConnectedDevices(profile);
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    public int getConnectionState(BluetoothDevice device, int profile) {
        try {
            return manager == null ? BluetoothProfile.STATE_DISCONNECTED : manager.getConnectionState(device, profile);
        } catch (SecurityException e) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
    }
}
