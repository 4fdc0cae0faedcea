/*
 * Returns the config from HornConfigController, and falls back to StreamUtils.readConfig when that
 * is null or empty.
 */
package com.dianping.networklog.config;

import android.text.TextUtils;

public class ConfigReader {
    public static String getConfig() {
        String config = new HornConfigController().getConfig();
        if (TextUtils.isEmpty(config)) {
            return new StreamUtils().readConfig();
        }
        return config;
    }
}
