/*
 * Exposes a named CipStorage through the SharedPreferences interface and acts as its own Editor,
 * so edit() returns the same object. Every put, remove and clear goes straight to the storage, and
 * no pending batch is held here; that is why commit() just returns true and apply() has nothing to
 * do. Change listeners are wrapped in storage callbacks and tracked in listenerMap so that
 * unregistering can find the exact wrapper.
 */
package com.meituan.msi.util.cipStorage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.KeyValueCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MSISharedPreferences implements SharedPreferences, SharedPreferences.Editor {

    public final CipStorage storage;
    /**
     * Maps each registered listener to the single callback registered with the storage.
     * Unregistering needs that same instance, because a newly built wrapper would be a different
     * object.
     */
    public final ConcurrentHashMap<OnSharedPreferenceChangeListener, KeyValueCallback> listenerMap = new ConcurrentHashMap();

    public MSISharedPreferences(Context context, String name) {
        storage = CipStorage.getInstance(context, 2, name);
    }

    @Override
    public final boolean contains(String key) {
        return storage.contains(key);
    }

    @Override
    public final Editor edit() {
        return this;
    }

    @Override
    public final Map<String, ?> getAll() {
        return storage.getAll();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return storage.getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return storage.getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return storage.getInteger(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return storage.getLong(key, defValue);
    }

    @Override
    @Nullable
    public final String getString(String key, @Nullable String defValue) {
        return storage.getString(key, defValue);
    }

    @Override
    @Nullable
    public final Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return storage.getStringSet(key, defValues);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        KeyValueCallback keyValueCallback = new KeyValueCallback() {
            @Override
            public final void accept(String source, String key) {
                // The source argument is dropped. The listener receives this object as the
                // preferences, together with the changed key.
                onSharedPreferenceChangeListener.onSharedPreferenceChanged(MSISharedPreferences.this, key);
            }
        };
        // The wrapper is built first but kept only if the listener is new. Registering the same
        // listener twice therefore leaves one storage callback, the first one.
        if (listenerMap.putIfAbsent(onSharedPreferenceChangeListener, keyValueCallback) != null) {
            return;
        }
        storage.registerListener(keyValueCallback);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // The entry is removed before unregistering, so a repeated call, or one for a listener
        // that was never registered, finds nothing and leaves the storage alone.
        KeyValueCallback keyValueCallback = listenerMap.remove(onSharedPreferenceChangeListener);
        if (keyValueCallback != null) {
            storage.unregisterListener(keyValueCallback);
        }
    }

    @Override
    public final Editor clear() {
        storage.clearStrings();
        storage.clearBooleans();
        storage.clearIntegers();
        storage.clearLongs();
        storage.clearFloats();
        // Each value type is cleared by its own storage call before the same editor is returned
        // for chaining.
        return this;
    }

    // 每次 put 时已直接写入存储
    @Override
    public final boolean commit() {
        return true;
    }

    @Override
    public final Editor putBoolean(String key, boolean value) {
        storage.setBoolean(key, value);
        return this;
    }

    @Override
    public final Editor putFloat(String key, float value) {
        storage.setFloat(key, value);
        return this;
    }

    @Override
    public final Editor putInt(String key, int value) {
        storage.setInteger(value, key);
        return this;
    }

    @Override
    public final Editor putLong(String key, long value) {
        storage.setLong(value, key);
        return this;
    }

    @Override
    public final Editor putString(String key, @Nullable String value) {
        storage.setString(key, value);
        return this;
    }

    @Override
    public final Editor remove(String key) {
        storage.remove(key);
        return this;
    }

    @Override
    public final Editor putStringSet(String key, @Nullable Set<String> values) {
        storage.setStringSet(key, values);
        return this;
    }

    @Override
    public final void apply() {
    }
}
