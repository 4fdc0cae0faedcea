package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.xm.base.sp.CIPSEditor;
import com.sankuai.xm.im.IMClient;

import java.util.Map;
import java.util.Set;

/**
 * The IM SDK's own settings: one CipStorage channel seen as SharedPreferences, whose editor writes
 * through at once (CIPSEditor).
 */
public final class ElephantSharedPreference implements SharedPreferences {

    private static volatile ElephantSharedPreference instance;

    public final CipStorage storage;

    private ElephantSharedPreference(CipStorage storage) {
        this.storage = storage;
    }

    public static ElephantSharedPreference getInstance() {
        if (instance == null) {
            synchronized (ElephantSharedPreference.class) {
                if (instance == null) {
                    Context context = IMClient.getInstance().getContext();
                    instance = new ElephantSharedPreference(
                            CipStorage.getInstance(context != null ? context : CipStorage.appContext, "xm_sdk_prefs"));
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return getInstance();
    }

    public static SharedPreferences getPreferences() {
        return getInstance();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public void put(String key, String value) {
        storage.putString(key, value);
    }

    @Override
    public Map<String, ?> getAll() {
        return storage.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return storage.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return storage.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return storage.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return storage.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return storage.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return storage.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return storage.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return new CIPSEditor(storage);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        storage.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        storage.prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
