package com.meituan.android.cipstorage;

import android.content.SharedPreferences;

/**
 * One preference file of a storage channel: puts are committed at once and report success; the
 * file name that reads pass is the one this object was made over.
 */
public final class CipSharedPreferences {
    public final SharedPreferences prefs;

    private CipSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CipSharedPreferences create(SharedPreferences prefs) {
        return new CipSharedPreferences(prefs);
    }

    public String getString(String key, String defaultValue, String fileName) {
        return prefs.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public long getLong(long defaultValue, String key, String fileName) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean putLong(long value, String key) {
        return prefs.edit().putLong(key, value).commit();
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }
}
