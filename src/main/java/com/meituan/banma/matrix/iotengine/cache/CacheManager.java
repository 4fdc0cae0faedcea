/*
 * Keeps string entries in one process-wide CipStorage store named iot_engine_cache_storage. It
 * offers guarded put, get and remove by key, plus bulk removal of all keys or of keys that share a
 * prefix. A single instance is built lazily, and building it queues a background report of how
 * many entries the store holds.
 */
package com.meituan.banma.matrix.iotengine.cache;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

import java.util.Map;

public class CacheManager {

    /**
     * The JVM initialises this holder only when getInstance first touches it, and class
     * initialisation runs once, so the constructor runs once even under concurrent first calls.
     */
    public static final class SingletonHolder {
        // lazy initialized
        private static final CacheManager INSTANCE = new CacheManager();

        private SingletonHolder() {}
    }

    public static CacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final CipStorage cache = CipStorage.getInstance(CommonAgent.getApplication(), 2, "iot_engine_cache_storage");

    public boolean cache(String cipherKey, String cipherValue) {
        // Empty keys and null values are refused with false and never reach storage, while an
        // empty string value is still stored.
        if (TextUtils.isEmpty(cipherKey) || cipherValue == null) {
            return false;
        } else {
            return cache.putString(cipherKey, cipherValue);
        }
    }

    public String get(String cipherKey, String defaultValue) {
        if (TextUtils.isEmpty(cipherKey)) {
            // An empty or null key yields an empty string, not defaultValue.
            return "";
        } else {
            return cache.getString(cipherKey, defaultValue);
        }
    }

    public boolean remove(String cipherKey) {
        if (TextUtils.isEmpty(cipherKey)) {
            return false;
        } else {
            return cache.remove(cipherKey);
        }
    }

    public void removeAll() {
        Map<String, ?> all = cache.getAll();
        if (all == null || all.size() == 0) {
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            cache.remove(entry.getKey());
        }
    }

    public void removeByPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return;
        }
        Map<String, ?> all = cache.getAll();
        if (all == null || all.size() == 0) {
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // This is a plain startsWith match, so the prefix "a_" removes "a_1" but keeps
            // "b_a_1".
            if (key.startsWith(prefix)) {
                cache.remove(key);
            }
        }
    }

    private CacheManager() {
        // report the number of cached entries in the background
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, ?> all = cache.getAll();
                int size = all.size();
                IotEngineMonitorNew.getInstance().report("iot_engine_cache_count", null, size);
            }
        });
    }
}
