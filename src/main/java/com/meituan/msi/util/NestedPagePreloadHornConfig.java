/*
 * Registers a Horn callback for the nested-page preload list and parses each non-empty successful
 * payload into PreloadConfig with a lenient Gson. PreloadConfig maps an enable flag and a list of
 * entries from their JSON keys; SubBundleData reads a bundle id, page name, data map and data id
 * from JSON keys of the same names.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;

import java.util.List;
import java.util.Map;

public final class NestedPagePreloadHornConfig {
    /**
     * Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names or
     * single-quoted strings.
     */
    public static final Gson gson = new GsonBuilder().setLenient().create();

    static {
        new PreloadConfig();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class PreloadConfig {

        @SerializedName("msi_nestedpage_proload_enabled")
        private boolean enabled;

        @SerializedName("msi_nestedpage_preload_list")
        private List<Object> preloadList;
    }

    @MsiSupport
    public static class SubBundleData {
        @SerializedName("bundleId")
        public String bundleId;

        @SerializedName("pageName")
        public String pageName;

        @SerializedName("data")
        public Map<String, Object> data;

        @SerializedName("dataId")
        public String dataId;
    }

    public static void registerHornConfig(ConfigKeyResolver configKeyResolver) {
        Horn.register(configKeyResolver.getConfigKey("msi_nestedpage_preload_list"), new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                if (b) {
                    // An empty payload is only logged, and nothing is parsed.
                    if (TextUtils.isEmpty(result)) {
                        MsiLog.log("updateHornConfig result is null");
                        return;
                    }
                    PreloadConfig preloadConfig = null;
                    try {
                        preloadConfig = gson.fromJson(result, PreloadConfig.class);
                    } catch (Exception e) {
                        // A parse failure is logged and leaves preloadConfig null.
                        androidx.core.graphics.LogSteps.logError(e, new StringBuilder("updateHornConfig fromJson failed e = "));
                    }
                    if (preloadConfig != null) {
                        synchronized (PreloadConfig.class) {
                        }
                    }
                }
            }
        });
    }
}
