/*
 * Answers per-key on/off and sample-rate questions from a String-to-Object map that Horn delivers
 * as JSON. Until a map arrives it falls back to built-in defaults. Each parsed payload replaces
 * the map whole, published through a volatile field.
 */
package com.meituan.msi.util;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public final class MigrateConfig {

    /**
     * Default-on keys, used by isEnabled when the config gives no Boolean for them.
     */
    public static final HashSet defaultApiSet = new HashSet();

    static {
        Collections.addAll(defaultApiSet, "api_request", "api_web_socket", "api_upload", "api_download");
    }

    public static volatile Map<String, Object> migrateConfig;

    /**
     * Looks up url + "_sample". Gson stores JSON numbers in an Object map as Double, so 10 becomes
     * 10.0 and returns 10, while 0.5 truncates to 0. A missing or non-numeric value, or no config
     * yet, gives -1.
     */
    public static int getSampleRate(String url) {
        if (migrateConfig != null) {
            Object number = migrateConfig.get(url + "_sample");
            if (number instanceof Number) {
                return ((Number) number).intValue();
            }
        }
        return -1;
    }

    /**
     * An explicit Boolean wins. Otherwise the default keys are on and everything else is off. For
     * example, {"api_request":false} disables it, but the string "false" is not a Boolean, so the
     * default true stands.
     */
    public static boolean isEnabled(String key) {
        if (migrateConfig != null) {
            Object status = migrateConfig.get(key);
            if (status instanceof Boolean) {
                return (Boolean) status;
            }
        }
        if (defaultApiSet.contains(key)) {
            return true;
        }
        return false;
    }

    public static void register(ConfigKeyResolver resolver) {
        HornCallback mHornConfigListener = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (!b) {
                    return;
                }
                try {
                    Map<String, Object> switchConfig = (Map<String, Object>) new com.google.gson.Gson().fromJson(s, new MigrateMapTypeToken().getType());
                    // A null parse result keeps the previous map, and exceptions are swallowed the
                    // same way.
                    if (switchConfig != null) {
                        migrateConfig = switchConfig;
                    }
                } catch (Throwable ignored) {
                }
            }
        };

        Horn.register(resolver.getConfigKey("msi_migrate_config_android"), mHornConfigListener);
    }
}
