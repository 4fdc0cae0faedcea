package com.meituan.phoenix.data;

import java.util.List;

/** The "phoenix_android_config" Horn config, parsed by Phoenix.updateConfig. */
public final class AppConfig {
    public boolean enabled;
    public boolean featureEnabled;
    public List<String> features;
    public List<RouteEntry> routes;
}
