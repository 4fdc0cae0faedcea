/*
 * A partial base for IRuntimeCallback. It keeps the startup info string and the test-environment
 * flag in plain fields behind its getters and setters, and it leaves both plugin hooks empty for
 * subclasses to fill in.
 */
package com.meituan.metrics;

import java.util.HashMap;

public abstract class RuntimeCallback implements IRuntimeCallback {

    private String startupInfo;
    private boolean isTestEnv;

    @Override
    public String getStartupInfo() {
        return startupInfo;
    }

    @Override
    public boolean isTestEnv() {
        return isTestEnv;
    }

    @Override
    public void setStartupInfo(String startupInfo) {
        this.startupInfo = startupInfo;
    }

    @Override
    public void setTestEnv(boolean isTestEnv) {
        this.isTestEnv = isTestEnv;
    }

    /**
     * @return 对已经集成的插件，自定义其config
     */
    @Override
    public HashMap<IMetricsPlugin, IMetricsPluginConfig> customConfig() {
        // Returns null by default; a subclass overrides this to give its integrated plugins their
        // own configs.
        return null;
    }

    @Override
    public IMetricsPluginFilter getMetricsPluginFilter() {
        return null;
    }
}
