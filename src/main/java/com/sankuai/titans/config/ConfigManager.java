package com.sankuai.titans.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.titans.base.Titans;

/**
 * Reads the web container's config sections: each is JSON kept in the container's config store
 * under its key; a missing or unreadable section gives the caller's default.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static <T> T getConfig(String key, Class<T> type, T defaultValue) {
        Context context = Titans.getTitansContext() == null ? null : Titans.getTitansContext().getApplicationContext();
        if (context == null) {
            return defaultValue;
        }
        String json = CipStorage.getStorage(context, 2, "titans_config").getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            T value = new Gson().fromJson(json, type);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The "webview" section. */
    public static Config getConfig() {
        return getConfig("webview", Config.class, new Config());
    }
}
