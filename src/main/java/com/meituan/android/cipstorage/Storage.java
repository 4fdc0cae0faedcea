/*
 * Key-value store contract with typed getters that take a fallback value and typed putters that
 * return a boolean. Objects are stored through a StringConverter, and whole-store operations
 * include clearAll, release and sync.
 */
package com.meituan.android.cipstorage;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface Storage {

    /* ---------- Immuation ---------- */

    boolean isExist(String key);

    long getSize();

    Map<String, ?> getAll();

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);

    byte[] getBytes(String key);

    Set<String> getStringSet(String key, Set<String> defaultValues);

    Object getObject(String key, StringConverter sc, Serializable defaultValue);




    /* ---------- Mutation ---------- */

    boolean putBoolean(String key, boolean value);

    /**
     * Takes the value before the key, the reverse of most other put methods here; putLong does the
     * same.
     */
    boolean putInt(int value, String key);

    boolean putLong(long value, String key);

    boolean putFloat(String key, float value);

    boolean putDouble(String key, double value);

    boolean putString(String key, String value);

    boolean putBytes(String key, byte[] value);

    boolean putStringSet(String key, Set<String> value);

    <T> boolean putObject(String key, T value, StringConverter<T> sc);

    boolean remove(String key);

    void clearAll();

    void release();

    void sync();
}
