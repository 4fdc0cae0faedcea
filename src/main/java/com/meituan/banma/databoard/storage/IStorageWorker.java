/*
 * Key-value persistence contract that StorageBoard calls: init binds a backend to a Context and
 * optional channel, typed getters fall back to a default, and setData picks the stored type from
 * the value's class.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import java.util.Map;

public interface IStorageWorker {
    void init(Context context);
    void init(Context context, String channel);
    boolean contains(String key);

    Map<String, ?> getAll();

    boolean getBoolean(String key, boolean def);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float def);

    int getInt(String key, int def);

    long getLong(String key, long def);

    String getString(String key, String def);

    boolean isExist(String key);

    void remove(String key);

    void setData(String key, Object value);
}
