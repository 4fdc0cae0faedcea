/*
 * Puts an in-memory string cache for each storage name in front of CipStorage. Reads try the cache
 * first and fall back to persistent storage. Writes either persist and cache, or cache only. Empty
 * names and "jsbridge_storage" share defaultCache and also resolve to the same CipStorage name.
 */
package com.meituan.msi.util.cipStorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.msi.MsiEnvironment;

import java.util.concurrent.ConcurrentHashMap;

public final class CipStorageUtils {
    public static final ConcurrentHashMap<String, String> defaultCache = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> namespacedCaches = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, String> getNamespaceCache(String storageName) {
        if (TextUtils.isEmpty(storageName) || storageName.equals("jsbridge_storage")) {
            return defaultCache;
        }

        ConcurrentHashMap<String, String> innerMap = namespacedCaches.get(storageName);
        if (innerMap == null) {
            innerMap = new ConcurrentHashMap<>();
            // Two threads may both see no map. putIfAbsent lets only one map win and the loser
            // adopts it, so every caller for a name shares one cache.
            ConcurrentHashMap<String, String> existing = namespacedCaches.putIfAbsent(storageName, innerMap);
            if (existing != null) {
                innerMap = existing;
            }
        }
        return innerMap;
    }

    public static CipStorage getStorage(String storageName) {
        return CipStorage.getInstance(MsiEnvironment.getContext(), 2, TextUtils.isEmpty(storageName) ? "jsbridge_storage" : storageName);
    }

    public static String getString(String key, String storageName) {
        ConcurrentHashMap<String, String> namespaceCache = getNamespaceCache(storageName);
        if (namespaceCache.size() > 0 && namespaceCache.containsKey(key)) {
            return namespaceCache.get(key);
        }
        // Values read from storage are not copied into the cache. The sentinel default makes a
        // missing key come back as "" instead of null.
        String value = getStorage(storageName).getScopedString(key, "MSI_#DEFAULT#_VALUE", Scope.DEFAULT);
        return "MSI_#DEFAULT#_VALUE".equals(value) ? "" : value;

    }

    public static void removeString(String key, String storageName) {
        ConcurrentHashMap<String, String> namespaceCache = getNamespaceCache(storageName);
        if (namespaceCache.size() > 0 && namespaceCache.containsKey(key)) {
            namespaceCache.remove(key);
        }
        // Removes the key from both layers, so a later getString misses the cache, finds nothing
        // stored and returns "".
        getStorage(storageName).removeScoped(key, Scope.DEFAULT);
    }

    public static boolean putString(int mode, String key, String value, String storageName) {
        CipStorage storage = getStorage(storageName);
        ConcurrentHashMap<String, String> namespaceCache = getNamespaceCache(storageName);
        if (mode == 0) {
            storage.setScopedString(key, value, Scope.DEFAULT);
            namespaceCache.put(key, value);
            return true;
        } else if (mode == 1) {
            // 仅保存在内存缓存中，并移除持久化的旧值
            namespaceCache.put(key, value);
            // After mode 1, getString returns the value from memory until the process ends. After
            // that it returns "", because the stored copy was removed.
            storage.removeScoped(key, Scope.DEFAULT);
            return true;
        } else {
            // Any other mode, such as 2, changes nothing and returns false.
            return false;
        }
    }

}
