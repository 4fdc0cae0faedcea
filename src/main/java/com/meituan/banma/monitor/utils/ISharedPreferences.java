package com.meituan.banma.monitor.utils;

/**
 * The monitor's key-value store: typed reads and writes, and compare-and-set steps that read, compare and write
 * under one lock.
 */
public interface ISharedPreferences {
    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    double getDouble(String key, double defValue);

    float getFloat(String key, float defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);

    boolean compareEqualAndSet(String key, boolean expectedValue, boolean updatedValue, boolean defaultValue);

    boolean compareEqualAndSet(String key, long expectedValue, long updatedValue, long defaultValue);

    boolean compareGEAndSet(String key, long expectedValue, long updatedValue, long defaultValue);

    boolean compareGreaterAndSet(String key, long expectedValue, long updatedValue, long defaultValue);

    boolean compareSEAndSet(String key, long expectedValue, long updatedValue, long defaultValue);

    boolean compareSmallerAndSet(String key, long expectedValue, long updatedValue, long defaultValue);
}
