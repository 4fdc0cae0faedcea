package com.sankuai.titans;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;

/**
 * The web container's own key-value store (switches such as "isAllowFileAccess", a debug proxy
 * "set_proxy"): null for a key that holds nothing.
 */
public final class StorageManager {

    private static volatile StorageManager instance;
    private final CipStorage storage;

    private StorageManager(Context context) {
        storage = CipStorage.getStorage(context, 2, "titans_storage");
    }

    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getValue(String key) {
        return storage.getString(key, null);
    }
}
