package com.meituan.banma.base.common.sharepreferences;

/**
 * A key-value store of the base kit, made by SharePreferencesFactory.
 */
public interface ISharePreferences {
    boolean contains(String key);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);
}
