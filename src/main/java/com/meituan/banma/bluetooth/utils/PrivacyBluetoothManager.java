/*
 * Applies the adapter's routing to BluetoothManager queries. An empty or null tag reads the lazily
 * fetched system service directly. A non-empty tag goes to an MtBluetoothManager built by Privacy
 * with this instance's context and kept in a 20-entry LRU cache shared by all instances.
 */
package com.meituan.banma.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtBluetoothManager;

import java.util.List;

public class PrivacyBluetoothManager {
    /**
     * Keyed only by tag, so a wrapper built with one instance's context is reused by other
     * instances that ask with the same tag.
     */
    private static final LruCache<String, MtBluetoothManager> sBluetoothManagerCache = new LruCache<>(20);
    private BluetoothManager mBluetoothManager;
    private final Context mContext;

    private PrivacyBluetoothManager(Context context) {
        this.mContext = context;
    }

    public static PrivacyBluetoothManager createBluetoothManager(Context context) {
        return new PrivacyBluetoothManager(context);
    }

    /**
     * The service is fetched once per instance and reused by both untagged queries below.
     */
    private BluetoothManager getBluetoothManger() {
        if (this.mBluetoothManager == null) {
            this.mBluetoothManager = (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return this.mBluetoothManager;
    }

    private MtBluetoothManager getMtBluetoothManager(String tag) {
        MtBluetoothManager mtBluetoothManager = sBluetoothManagerCache.get(tag);
        if (mtBluetoothManager != null) {
            return mtBluetoothManager;
        }
        MtBluetoothManager createBluetoothManager = Privacy.createBluetoothManager(this.mContext, tag);
        sBluetoothManagerCache.put(tag, createBluetoothManager);
        return createBluetoothManager;
    }

    /**
     * On the untagged path, profile is passed as is to the system BluetoothManager, which expects
     * a BluetoothProfile constant such as GATT.
     */
    public List<BluetoothDevice> getConnectedDevices(int profile, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothManger().getConnectedDevices(profile);
        }
        return getMtBluetoothManager(tag).getConnectedDevices(profile);
    }

    public int getConnectionState(BluetoothDevice device, int profile, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothManger().getConnectionState(device, profile);
        }
        return getMtBluetoothManager(tag).getConnectionState(device, profile);
    }
}
