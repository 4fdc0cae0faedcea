/*
 * A namespaced key-value layer over CipStorage. Subclasses supply the storage instance and a
 * namespace prefix. get, save and remove add that prefix to every key, so callers pass only the
 * part after it. Every operation catches and logs any Throwable, so callers never see storage
 * errors: get then returns null, and save or remove simply does nothing more.
 */
package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;

import java.util.Map;
import java.util.Set;

public abstract class IotStorage {
    private static final String TAG = "IotStorage";
    protected CipStorage storageCenter;

    /**
     * Only entries whose key starts with namespace() are passed to remove. Keys under other prefixes in
     * the same storage stay.
     */
    public void clear() {
        try {
            Map map = getStorage().getAll();
            if (map == null) {
                return;
            }
            // Keys from getAll already carry the namespace, so they go straight to
            // getStorage().remove. Calling remove(String) would add the prefix a second time and
            // miss the key.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (((String) entry.getKey()).startsWith(namespace())) {
                    getStorage().remove((String) entry.getKey());
                }
            }
        } catch (Throwable throwable) {
            MatrixLog.et(TAG, throwable);
        }
    }

    /**
     * Returns null both when the key is missing and when reading fails.
     */
    public String get(String key) {
        try {
            return getStorage().getString(namespace() + key, null);
        } catch (Throwable throwable) {
            MatrixLog.et(TAG, throwable);
            return null;
        }
    }

    public abstract CipStorage getStorage();

    public abstract String namespace();

    public void remove(String key) {
        try {
            getStorage().remove(namespace() + key);
        } catch (Throwable throwable) {
            MatrixLog.et(TAG, throwable);
        }
    }

    /**
     * When putString returns false for a non-null value, the full key and at most the first 200
     * characters of the value are reported as iotStorageError.
     */
    public void save(String key, String value) {
        try {
            // A failed write is reported only for a non-null value. A write that throws goes to
            // the catch instead of the report.
            if (!getStorage().putString(namespace() + key, value) && value != null) {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("key", namespace() + key);
                String reportedValue = value;
                if (!TextUtils.isEmpty(value) && value.length() > 200) {
                    reportedValue = value.substring(0, 200);
                }
                arrayMap.put("value", reportedValue);
                MatrixMonitor.report2DaBai("iotStorageError", arrayMap, 1);
            }
        } catch (Throwable throwable) {
            MatrixLog.et(TAG, throwable);
        }
    }
}
