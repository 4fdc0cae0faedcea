/*
 * Keeps the latest front-end config delivered through a Horn callback and passes it on to
 * registered listeners. registerHornCallback parses each successful update into FeConfig, stores
 * it in the volatile config field and notifies every listener, while addListener immediately
 * replays the stored config to a new listener. Adding, removing and notifying all lock on the
 * MsiFeConfig class, so the set never changes while it is being iterated.
 */
package com.meituan.msi.util;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.msiprivate.FeConfigApiCallback;

import java.util.HashSet;
import java.util.List;

public final class MsiFeConfig {
    /**
     * Raw set; the update loop reads its entries as ConfigListener.
     */
    public static final HashSet listeners = new HashSet<>();
    /**
     * Null until the first successful update; volatile so that readers on other threads see the
     * newest parsed object.
     */
    public static volatile FeConfig config;

    public static synchronized void addListener(FeConfigApiCallback listener) {
        if (config != null) {
            // A listener added late gets the current config right away instead of waiting for the
            // next update.
            listener.onConfigChanged(config);
        }
        listeners.add(listener);
    }

    public static void registerHornCallback(ConfigKeyResolver configKeyResolver) {
        Horn.register(configKeyResolver.getConfigKey("msi_config_fe"), new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        config = (FeConfig) GsonHelper.fromJson(s, MsiFeConfig.FeConfig.class);
                        // A local snapshot gives every listener in this round the same object,
                        // even if a later update replaces the field.
                        FeConfig feConfig = config;
                        synchronized (MsiFeConfig.class) {
                            for (ConfigListener listener : (HashSet<ConfigListener>) listeners) {
                                listener.onConfigChanged(feConfig);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or listener failure is only logged; when parsing fails, the
                        // previous config stays in place.
                        androidx.core.graphics.LogSteps.logError(e, new StringBuilder("msi_config_fe exception = "));
                    }
                }
            }
        });
    }

    public static synchronized void removeListener(FeConfigApiCallback listener) {
        listeners.remove(listener);
    }

    public static final class FeConfig {
        @SerializedName("switchConfigs")
        public JsonElement switchConfigs;

        @SerializedName("fieldsReportConfig")
        public List<FieldsReportConfigBean> fieldsReportConfig;

        @SerializedName("bizContainerConfigs")
        public List<BizContainerConfig> bizContainerConfigs;
    }

    @MsiSupport
    public static class FieldsReportConfigBean {
        public String env;
        public boolean fieldsReportSwitch;
        public String minMsiFeVersion;
        public List<String> filterApis;
        public float defaultSampleRate;
        public List<SampleConfigBean> sampleConfig;


        // 自定义API采样配置
        @MsiSupport
        public static class SampleConfigBean {
            public List<String> bundleIds;
            public float sampleRate;

        }
    }

    @MsiSupport
    public static class BizContainerConfig {
        public String env;
        public List<BizConfig> bizConfigs;
    }

    @MsiSupport
    public static class BizConfig {
        public String bizTag;
        public boolean useFeSampleRate;
    }

    public interface ConfigListener {
        void onConfigChanged(FeConfig config);
    }
}
