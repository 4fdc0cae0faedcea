/*
 * Implements IStorageWorker on CipStorage, with each method forwarding to one CipStorage call.
 * setData chooses the typed setter from the value's runtime class. The storage field is set only
 * by init(context, channel), so any other method called before it throws NullPointerException.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.log.LogUtils;

import java.util.Map;

public class CipsStorage implements IStorageWorker {
    private static final String CHANNEL = "banma";
    private CipStorage storage;

    @Override
    public void init(Context context) {
        // Uses the fixed CHANNEL constant as the channel name.
        init(context, CHANNEL);
    }


    @Override
    public boolean contains(String key) {
        return storage.contains(key);
    }

    @Override
    public Map<String, ?> getAll() {
        return storage.getAll();
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return storage.getBoolean(key, def);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return storage.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float def) {
        return storage.getFloat(key, def);
    }

    @Override
    public int getInt(String key, int def) {
        // The interface's getInt maps to CipStorage's getInteger.
        return storage.getInteger(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return storage.getLong(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return storage.getString(key, def);
    }

    /**
     * Same check as contains.
     */
    @Override
    public boolean isExist(String key) {
        return storage.contains(key);
    }

    @Override
    public void remove(String key) {
        storage.remove(key);
    }

    @Override
    public void setData(String key, Object value) {
        // Only String, Integer, Long, Boolean, Float and Double are written; any other value,
        // including null, is silently dropped.
        if (value instanceof String) {
            storage.putString(key, String.valueOf(value));
        } else if (value instanceof Integer) {
            // setInteger and setLong take the value before the key, unlike the other setters here.
            storage.setInteger((int) value, key);
        } else if (value instanceof Long) {
            storage.setLong((long) value, key);
        } else if (value instanceof Boolean) {
            storage.setBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            storage.setFloat(key, (float) value);
        } else if (value instanceof Double) {
            storage.setDouble(key, (double) value);
        }
    }

    @Override
    public void init(Context context, String channel) {
        // CipStorage.init runs before getInstance on every call, and the new instance replaces any
        // earlier one held in the field.
        CipStorage.init(context, null);
        storage = CipStorage.getInstance(context, 2, channel);
        LogUtils.d("databoard cips inited in channel " + channel);
    }

}
