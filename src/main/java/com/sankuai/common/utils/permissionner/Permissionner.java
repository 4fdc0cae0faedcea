package com.sankuai.common.utils.permissionner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The explanation shown when the app asks for a permission group: title, body and icon per group.
 */
public final class Permissionner {

    public static final Map<String, GroupConfig> groupConfigs = new ConcurrentHashMap<>();

    private Permissionner() {
    }

    public static void setGroupConfig(String group, GroupConfig config) {
        groupConfigs.put(group, config);
    }

    public static final class GroupConfig {
        public int itemTitle;
        public int itemBody;
        public int itemIconResource;
    }
}
