package com.meituan.sankuai.navisdk.shadow.plugin;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's plug-in services; reports go out through NaviReporter.
 */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports an event with its values and tags; the extra text, when given, goes in as the
     * "extra" tag.
     */
    public void report(String event, List values, HashMap tags, String extra) {
        if (extra != null) {
            if (tags == null) {
                tags = new HashMap();
            }
            tags.put("extra", extra);
        }
        NaviReporter.getInstance().report(event, values, tags);
    }
}
