/*
 * Static helpers over the private SharedPreferences file sp_map_setting, fetched again from
 * NaviInit's context on every call. When that context is null, getString returns its default,
 * getBoolean returns false and resetServerTag writes nothing.
 */
package com.meituan.sankuai.navisdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.sankuai.navisdk.init.NaviInit;

/**
 * Map设置管理
 */
public final class MapSettings {
    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = getPreferences();
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(String key) {
        SharedPreferences prefs = getPreferences();
        return prefs != null ? prefs.getBoolean(key, false) : false;
    }

    public static SharedPreferences getPreferences() {
        return NaviInit.getContext() != null
                ? NaviInit.getContext().getSharedPreferences("sp_map_setting", Context.MODE_PRIVATE)
                : null;
    }

    /**
     * 将服务切换标志设为测试环境
     */
    public static void resetServerTag() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("change_server_tag", "test");
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a later getString sees test immediately.
            edit.apply();
        }
    }
}
