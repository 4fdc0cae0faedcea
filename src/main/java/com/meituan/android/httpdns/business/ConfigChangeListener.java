/*
 * Receives remote configuration pushes and hands them to a ConfigApplier: each enabled, non-empty
 * payload is parsed from JSON with Gson into a Config2 and applied.
 */
package com.meituan.android.httpdns.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.httpdns.ConfigApplier;
import com.meituan.android.httpdns.HttpDnsConfig;

public final class ConfigChangeListener implements HornCallback {
    public final ConfigApplier callback;

    public ConfigChangeListener(ConfigApplier configApplier) {
        this.callback = configApplier;
    }

    @Override
    public final void onChanged(boolean enabled, String str) {
        if (enabled && !TextUtils.isEmpty(str)) {
            HttpDnsConfig.Config2 config2 = null;
            try {
                config2 = new Gson().fromJson(str, HttpDnsConfig.Config2.class);
            } catch (Throwable th) {
            }
            // A payload that fails to parse still reaches applyConfig, as null, because the parse
            // error is swallowed.
            this.callback.applyConfig(config2);
        }
    }
}
