package com.sankuai.xm.monitor;

/**
 * The IM SDK's monitor singleton: holds the report environment (env name, report host, on/off)
 * that the reporters read.
 */
public final class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();

    private final ReportEnvInfo envInfo = new ReportEnvInfo();

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    /** The shared report environment; never null. */
    public static ReportEnvInfo getEnvInfo() {
        return INSTANCE.envInfo;
    }
}
