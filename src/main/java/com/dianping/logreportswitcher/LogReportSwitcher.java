package com.dianping.logreportswitcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The log-report switcher's environment: the report settings the monitor hands on
 * (MonitorUtils.applyConfigMap), such as "Raptor.url".
 */
public final class LogReportSwitcher {
    private static volatile Map<Object, Object> environment = new HashMap<>();

    private LogReportSwitcher() {
    }

    /** Keeps a copy of the settings; later updates replace it whole. */
    @SuppressWarnings("unchecked")
    public static void updateEnvironment(Map env) {
        environment = env == null ? new HashMap<>() : new HashMap<Object, Object>(env);
    }
}
