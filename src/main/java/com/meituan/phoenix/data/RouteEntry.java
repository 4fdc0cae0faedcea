package com.meituan.phoenix.data;

import java.util.List;

/** One route of the "phoenix_android_config" Horn config: backup hosts for a request key. */
public final class RouteEntry {
    public String id;
    public String key;
    public List<String> errorCodes;
    public List<RouteRule> rules;

    public static final class RouteRule {
        public List<String> originHosts;
        public List<RouteHost> backupHosts;
    }

    public static final class RouteHost {
        public String host;
        public int retryCount;
    }
}
