/*
 * Registers a Horn listener for the resolved embed-config key. On a successful, non-empty payload
 * it parses the payload into a String-to-Object map through GsonHelper and MapTypeToken. Any
 * Throwable from parsing ends the callback silently.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

public final class EmbedConfigLoader {
    public static void register(ConfigKeyResolver resolver) {
        HornCallback configListener = new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String config) {
                if (isSuccess && !TextUtils.isEmpty(config)) {
                    try {
                        Map<String, Object> configMap = (Map<String, Object>) GsonHelper.fromJson(config, new MapTypeToken().getType());
                    } catch (Throwable throwable) {
                        return;
                    }
                }
            }
        };
        Horn.register(resolver.getConfigKey("msi_embed_config_android"), configListener);
    }
}
