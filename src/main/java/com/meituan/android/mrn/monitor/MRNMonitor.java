package com.meituan.android.mrn.monitor;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One MRN metric report: the bundle and config it is about, tags and an extra text, sent through
 * Babel under the metric's name with its value.
 */
public final class MRNMonitor {
    private final Map<String, Object> tags = new HashMap<>();
    private String extra = "";

    private MRNMonitor() {
    }

    public static MRNMonitor newInstance() {
        return new MRNMonitor();
    }

    public MRNMonitor setBundleName(String bundleName) {
        tags.put("bundle_name", bundleName);
        return this;
    }

    public MRNMonitor setConfigName(String configName) {
        tags.put("config_name", configName);
        return this;
    }

    public MRNMonitor addTag(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public MRNMonitor setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public void sendMetric(String name, float value) {
        Babel.logRT(new Log.Builder(extra).tag(name).value(value).optional(new HashMap<>(tags)).build());
    }
}
