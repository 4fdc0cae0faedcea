/*
 * Adapts the system SharedPreferences for one file to ISharePreferences. Reads pass straight
 * through and return the given default when the key is absent. Each write opens its own editor and
 * commits it synchronously on the calling thread, so the value is persisted before the call
 * returns.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于系统SharedPreferences的sp实现，写入使用commit同步提交
 */
class SharePreferences_SP_impl implements ISharePreferences {
    /**
     * 系统
     */
    private SharedPreferences sp;

    /**
     * 构造
     *
     * @param context
     * @param fileName
     * @param mode
     */
    public SharePreferences_SP_impl(Context context, String fileName, int mode) {
        // Within a process the platform returns one shared instance per name, so several wrappers
        // of the same file see the same data.
        sp = context.getSharedPreferences(fileName, mode);
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // As with the platform getters, a key stored under a different type makes this throw
        // ClassCastException rather than return the default.
        return sp.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void putBoolean(String key, boolean value) {
        // commit() blocks on disk I/O and its success flag is discarded; the lint suppression
        // covers choosing commit over apply.
        sp.edit().putBoolean(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
