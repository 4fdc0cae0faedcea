/*
 * Lazily opens one private SharedPreferences file for the switch configuration, using the Context
 * held by LogSwitcherHolder, and caches it in a shared static field. Every accessor goes through
 * getPreferences, so no call order is required. Until a Context is available, readers return their
 * default (or null, false or 0) and writers do nothing. Writes use apply, which updates memory at
 * once and persists in the background.
 */
package com.dianping.logreportswitcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.logreportswitcher.LogSwitcherHolder;

/**
 * 开关配置的 SharedPreferences 存储。
 */
public final class SpConfigStore {


    /**
     * Volatile so that a reference published inside the lock is seen fully by threads that read it
     * without locking; stays null until a Context exists and opening succeeds.
     */
    public static volatile SharedPreferences prefs;
    public static final Object lock = new Object();

    public SpConfigStore() {
    }

    // 双重检查的延迟初始化；Context 不可用或创建失败时返回 null
    public static SharedPreferences getPreferences() {
        // Reads the volatile field once so the null check and the returned value refer to the same
        // instance.
        SharedPreferences preferences = prefs;
        if (preferences == null) {
            // With no Context yet, null is returned and nothing is cached, so a later call
            // retries.
            Context context = LogSwitcherHolder.getInstance().getContext();
            if (context != null) {
                synchronized (lock) {
                    preferences = prefs;
                    // The second check under the lock keeps two racing threads from both opening
                    // and publishing the file.
                    if (preferences == null) {
                        try {
                            // Mode 0 is private mode; if opening throws, prefs stays null and the
                            // next call tries again.
                            preferences = context.getSharedPreferences("logreportswitcher.config", 0);
                            prefs = preferences;
                        } catch (RuntimeException e) {
                        }
                    }
                }
            }
        }
        return preferences;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getBoolean(key, defValue);
        }

        return defValue;
    }

    public static long getConfigModifiedTime() {
        long modifiedTime;
        SharedPreferences preferences;
        modifiedTime = 0L;
        preferences = getPreferences();
        // A missing key also yields 0, so 0 means either no store or a time never recorded.
        if (preferences != null)
            modifiedTime = preferences.getLong("config_modified_time_key", 0L);
        return modifiedTime;
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // The caller's default comes back unchanged when the store is unavailable or the key
            // is absent.
            defValue = preferences.getLong(key, defValue);
        }
        return defValue;
    }

    public static String getString(String key) {
        SharedPreferences preferences = getPreferences();
        String value = null;
        if (preferences != null) {
            value = preferences.getString(key, null);
        }

        return value;
    }

    public static boolean hasKey(String key) {
        SharedPreferences preferences = getPreferences();
        boolean contains = false;
        if (preferences != null) {
            contains = preferences.contains(key);
        }

        return contains;
    }

    public static void removeKey(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // A read right after this already sees the removal, because apply updates the
            // in-memory values first.
            preferences.edit().remove(key).apply();
        }

    }

    public static void removeEntry(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }

    }

    public static void removeValue(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }

    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }

    }

    /**
     * The value comes before the key here, unlike the other put methods.
     */
    public static void putLong2(long value, String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }

    }

    public static void putString2(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Under the SharedPreferences contract, a null value removes the key.
            preferences.edit().putString(key, value).apply();
        }

    }
}
