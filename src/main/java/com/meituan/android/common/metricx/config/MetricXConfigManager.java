package com.meituan.android.common.metricx.config;

import androidx.annotation.NonNull;

/**
 * Hands the metrics SDK's config to the parts that read it: each listener gets it when it registers.
 */
public final class MetricXConfigManager {

    public interface ConfigChangedListener {
        void onConfigChanged(@NonNull MetricXConfigBean config);
    }

    private static final MetricXConfigManager INSTANCE = new MetricXConfigManager();
    private final MetricXConfigBean config = new MetricXConfigBean();

    public static MetricXConfigManager getInstance() {
        return INSTANCE;
    }

    public void register(ConfigChangedListener listener) {
        if (listener != null) {
            listener.onConfigChanged(config);
        }
    }
}
