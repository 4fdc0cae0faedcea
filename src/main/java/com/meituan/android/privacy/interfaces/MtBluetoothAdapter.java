package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * The default bluetooth adapter as seen through the privacy guard: without an adapter, or where
 * the system refuses, calls give null, false, an empty set or nothing.
 */
@SuppressLint("MissingPermission")
public class MtBluetoothAdapter {

    public final BluetoothAdapter adapter;
    public final String token;

    public MtBluetoothAdapter(String token) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.token = token;
    }

    public boolean isEnabled() {
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public int getState() {
        try {
            return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
        } catch (SecurityException e) {
            return BluetoothAdapter.STATE_OFF;
        }
    }

    public boolean enable() {
        try {
            return adapter != null && adapter.enable();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean disable() {
        try {
            return adapter != null && adapter.disable();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isDiscovering() {
        try {
            return adapter != null && adapter.isDiscovering();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean startDiscovery() {
        try {
            return adapter != null && adapter.startDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean cancelDiscovery() {
        try {
            return adapter != null && adapter.cancelDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    public Set<BluetoothDevice> getBondedDevices() {
        try {
            return adapter == null ? Collections.<BluetoothDevice>emptySet() : adapter.getBondedDevices();
        } catch (SecurityException e) {
            return Collections.emptySet();
        }
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter == null ? null : adapter.getRemoteDevice(address);
    }

    public BluetoothLeScanner getBluetoothLeScanner() {
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public BluetoothLeAdvertiser getBluetoothLeAdvertiser() {
        return adapter == null ? null : adapter.getBluetoothLeAdvertiser();
    }

    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            return adapter != null && adapter.startLeScan(callback);
        } catch (SecurityException e) {
            return false;
        }
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            if (adapter != null) {
                adapter.stopLeScan(callback);
            }
        } catch (SecurityException e) {
            // refused
        }
    }

    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return adapter != null && adapter.getProfileProxy(context, listener, profile);
    }

    public void closeProfileProxy(int profile, BluetoothProfile proxy) {
        if (adapter != null) {
            adapter.closeProfileProxy(profile, proxy);
        }
    }
}
