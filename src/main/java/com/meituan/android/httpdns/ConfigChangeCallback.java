/*
 * Receives config pushes and logs the raw payload. When a push succeeds with a non-empty payload,
 * it parses the JSON into a Config2 and hands it to the ConfigApplier.
 */
package com.meituan.android.httpdns;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;

public final class ConfigChangeCallback implements HornCallback {

    public final ConfigApplier configApplier;

    public ConfigChangeCallback(ConfigApplier configApplier) {
        this.configApplier = configApplier;
    }

    @Override
    public final void onChanged(boolean isSuccess, String result) {
        DnsLogger.DEFAULT.log("fetchConfig: " + result);
        if (isSuccess && !TextUtils.isEmpty(result)) {
            HttpDnsConfig.Config2 config = null;
            try {
                config = new Gson().fromJson(result, HttpDnsConfig.Config2.class);
            } catch (Throwable ignore) {
            }
            // If parsing fails, config stays null and applyConfig drops it, so the current config
            // and its update time stay as they were.
            configApplier.applyConfig(config);
        }
    }
}
