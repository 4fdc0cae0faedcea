package com.sankuai.xm.im.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's configs by category (the read receipts' "imOpposite", "groupOpposite", "pubOpposite") and who
 * listens to each. No config reaches this build, so none changes.
 */
public final class ConfigManager {
    /** Listens to a category's config. */
    public interface ConfigChangeListener {
    }

    private static final Map<String, List<ConfigChangeListener>> LISTENERS = new HashMap<>();

    private ConfigManager() {
    }

    public static synchronized void registerListener(String category, ConfigChangeListener listener) {
        LISTENERS.computeIfAbsent(category, key -> new ArrayList<>()).add(listener);
    }
}
