package com.meituan.metrics;

import java.util.HashMap;

/**
 * What the host app hands MetricsRuntime at init: start-up info, the test-environment flag, its
 * own plug-in configs and the filter of plug-ins it allows.
 */
public interface IRuntimeCallback {

    String getStartupInfo();

    boolean isTestEnv();

    void setStartupInfo(String startupInfo);

    void setTestEnv(boolean isTestEnv);

    HashMap<IMetricsPlugin, IMetricsPluginConfig> customConfig();

    IMetricsPluginFilter getMetricsPluginFilter();
}
