package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;

import java.util.Map;
import java.util.Set;

/**
 * Every key gets the namespace() prefix. All operations catch Throwable and log it, so callers
 * never see an exception.
 */
public abstract class IotStorage {
    private static final String TAG = "IotStorage";
    protected CipStorage storageCenter;

    /**
     * Only entries whose key starts with namespace() are passed to K. Keys under other prefixes in
     * the same storage stay.
     */
    public void clear() {
        try {
            Map map = getStorage().getAll();
            if (map == null) {
                return;
            }
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (((String) entry.getKey()).startsWith(namespace())) {
                    getStorage().remove((String) entry.getKey());
                }
            }
        } catch (Throwable th) {
            MatrixLog.et(TAG, th);
        }
    }

    /**
     * Returns null when the lookup throws.
     */
    public String get(String str) {
        try {
            return getStorage().getString(namespace() + str, null);
        } catch (Throwable th) {
            MatrixLog.et(TAG, th);
            return null;
        }
    }

    public abstract CipStorage getStorage();

    public abstract String namespace();

    public void remove(String str) {
        try {
            getStorage().remove(namespace() + str);
        } catch (Throwable th) {
            MatrixLog.et(TAG, th);
        }
    }

    /**
     * When n0 returns false for a non-null value, the full key and at most the first 200
     * characters of the value are reported as iotStorageError.
     */
    public void save(String str, String str2) {
        try {
            if (!getStorage().putString(namespace() + str, str2) && str2 != null) {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("key", namespace() + str);
                String str3 = str2;
                if (!TextUtils.isEmpty(str2) && str2.length() > 200) {
                    str3 = str2.substring(0, 200);
                }
                arrayMap.put("value", str3);
                MatrixMonitor.report2DaBai("iotStorageError", arrayMap, 1);
            }
        } catch (Throwable th) {
            MatrixLog.et(TAG, th);
        }
    }
}
