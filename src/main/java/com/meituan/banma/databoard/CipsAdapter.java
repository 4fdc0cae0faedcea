package com.meituan.banma.databoard;

import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.monitor.utils.ISharedPreferences;

/**
 * Lets a monitor store (ISharedPreferences) serve where the base kit's ISharePreferences is asked for.
 */
public class CipsAdapter implements ISharePreferences {
    private final ISharedPreferences origin;

    public CipsAdapter(ISharedPreferences origin) {
        this.origin = origin;
    }

    @Override
    public boolean contains(String key) {
        return origin.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return origin.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return origin.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return origin.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return origin.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return origin.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        origin.putBoolean(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        origin.putFloat(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        origin.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        origin.putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        origin.putString(key, value);
    }

    @Override
    public void remove(String key) {
        origin.remove(key);
    }
}
