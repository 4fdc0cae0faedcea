/*
 * Routes each Bluetooth adapter call either straight to the system BluetoothAdapter or, when the
 * tag is non-empty, to a privacy-layer MtBluetoothAdapter created for that tag. Instances come
 * only from createBluetoothAdapter. Each one fetches the system adapter lazily on its first
 * untagged call, while tagged wrappers sit in a cache shared by every instance and keyed by tag.
 * Every public method uses the same TextUtils.isEmpty check, so a null tag and "" both take the
 * system path.
 */
package com.meituan.banma.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.Set;

public class PrivacyBluetoothAdapter {
    /**
     * Holds at most 20 tagged wrappers across all instances. When a 21st tag arrives, the least
     * recently used one is evicted and rebuilt on its next use. Null tags never reach it, because
     * isEmpty sends them to the system adapter.
     */
    private static final LruCache<String, MtBluetoothAdapter> sBluetoothAdapterCache = new LruCache<>(20);
    private BluetoothAdapter mBluetoothAdapter;
    private final Context mContext;

    private PrivacyBluetoothAdapter(Context context) {
        this.mContext = context;
    }

    public static PrivacyBluetoothAdapter createBluetoothAdapter(Context context) {
        return new PrivacyBluetoothAdapter(context);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        if (this.mBluetoothAdapter == null) {
            // The result is stored only when non-null; a null adapter leaves the field null, so
            // the lookup repeats on the next untagged call.
            this.mBluetoothAdapter = ((BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        return this.mBluetoothAdapter;
    }

    /**
     * On a cache miss this creates a wrapper through Privacy and stores it, so later calls with
     * the same tag, from any instance, reuse that wrapper until it is evicted.
     */
    private MtBluetoothAdapter getMtBluetoothAdapter(String tag) {
        MtBluetoothAdapter mtBluetoothAdapter = sBluetoothAdapterCache.get(tag);
        if (mtBluetoothAdapter != null) {
            return mtBluetoothAdapter;
        }
        MtBluetoothAdapter createBluetoothAdapter = Privacy.createBluetoothAdapter(tag);
        sBluetoothAdapterCache.put(tag, createBluetoothAdapter);
        return createBluetoothAdapter;
    }

    public boolean cancelDiscovery(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().cancelDiscovery();
        }
        return getMtBluetoothAdapter(tag).cancelDiscovery();
    }

    public boolean disable(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().disable();
        }
        return getMtBluetoothAdapter(tag).disable();
    }

    public boolean enable(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().enable();
        }
        return getMtBluetoothAdapter(tag).enable();
    }

    public Set<BluetoothDevice> getBondedDevices(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().getBondedDevices();
        }
        return getMtBluetoothAdapter(tag).getBondedDevices();
    }

    /**
     * The mac string goes unchanged to whichever adapter the tag selects; the tag only decides the
     * route.
     */
    public BluetoothDevice getRemoteDevice(String mac, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().getRemoteDevice(mac);
        }
        return getMtBluetoothAdapter(tag).getRemoteDevice(mac);
    }

    /**
     * On the untagged path the value is one of BluetoothAdapter's STATE_ constants, such as
     * STATE_ON.
     */
    public int getState(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().getState();
        }
        return getMtBluetoothAdapter(tag).getState();
    }

    public boolean isDiscovering(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().isDiscovering();
        }
        return getMtBluetoothAdapter(tag).isDiscovering();
    }

    public boolean startDiscovery(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().startDiscovery();
        }
        return getMtBluetoothAdapter(tag).startDiscovery();
    }

    /**
     * stopLeScan picks its adapter by the same tag rule, so passing the same callback and tag
     * sends the stop to the adapter that started this scan.
     */
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getBluetoothAdapter().startLeScan(callback);
        }
        return getMtBluetoothAdapter(tag).startLeScan(callback);
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback callback, String tag) {
        if (TextUtils.isEmpty(tag)) {
            getBluetoothAdapter().stopLeScan(callback);
        } else {
            getMtBluetoothAdapter(tag).stopLeScan(callback);
        }
    }
}
