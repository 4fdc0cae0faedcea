/*
 * Handles config for one Horn key. The first applied item registers a callback with Horn and
 * replays any locally cached text through it. Each tracked item's value is decoded with Gson from
 * the shared JSON object into the item's type and cached by key. test and get2 read that cache.
 * release stops tracking an item but leaves its cached value in place.
 */
package com.meituan.android.mrn.config.handler;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.mrn.utils.config.ConfigHandler;

import java.util.concurrent.ConcurrentHashMap;

public final class HornJsonConfig implements ConfigHandler<HornConfigItem> {
    public final String hornKey;
    /**
     * Set only inside the synchronized block, after registration and the cache replay. apply reads
     * it first without the lock as a fast path.
     */
    public boolean registered = false;
    public JsonObject jsonData = null;
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, HornConfigItem> items = new ConcurrentHashMap<>();

    public HornJsonConfig(String hornKey) {
        this.hornKey = hornKey;
    }

    @Override
    public final boolean test(HornConfigItem item) {
        // True only after a value was decoded for the key, so a key missing from the JSON is
        // reported as not handled.
        return this.values.containsKey(item.getKey());
    }

    public final JsonObject getJsonData() {
        return jsonData;
    }

    @Override
    public final Object get2(HornConfigItem item) {
        return values.get(item.getKey());
    }

    public final boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public final void parseItem(HornConfigItem hornConfigItem) {
        // Before any data arrives, nothing is parsed. The item is still decoded later, because
        // apply already put it in items and the callback re-parses all of them.
        if (jsonData == null) {
            return;
        }
        String key = hornConfigItem.getKey();
        try {
            JsonElement jsonElement = jsonData.get(key);
            if (jsonElement != null) {
                // If decoding fails, the error is logged and any earlier value for this key stays.
                Object object = GsonUtil.getGson().fromJson(jsonElement, hornConfigItem.getType());
                values.put(key, object);
            }
        } catch (Throwable th) {
            FLog.d("HornJsonConfig", "Failed to parse value with key " + key, th);
        }
    }

    @Override
    public final void apply(HornConfigItem item) {
        String key = item.getKey();
        // The item is added before registration so that the cached replay inside the callback
        // parses it too.
        items.put(key, item);

        // If already registered, parse item and return quickly
        if (registered) {
            this.parseItem(item);
            return;
        }

        // Init horn if not registered
        synchronized (this) {
            // The flag is checked again under the lock, so only one thread registers. A thread
            // that lost the race parses its own item here instead.
            if (!this.registered) {
                HornJsonCallback callback = new HornJsonCallback(this);
                Horn.register(this.hornKey, callback);
                final String cache = Horn.accessCache(this.hornKey);
                if (!TextUtils.isEmpty(cache)) {
                    FLog.i("HornJsonConfig", "Load horn data from local: " + cache);
                    // The cache is replayed synchronously, so values exist before apply returns.
                    callback.onChanged(true, cache);
                }
                this.registered = true;
            } else {
                this.parseItem(item);
            }
        }
    }

    @Override
    public final void release(HornConfigItem item) {
        final String key = item.getKey();
        items.remove(key);
    }
}
