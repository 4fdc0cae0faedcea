/*
 * Base config that holds the key names and default values for monitor settings, and keeps the
 * plugin disabled unless a subclass overrides enable.
 */
package com.meituan.miscmonitor.callback;

import com.meituan.metrics.IMetricsPluginConfig;

public abstract class DefaultMonitorConfig implements IMetricsPluginConfig {

    /**
     * Each key's suffix names the value type expected under it: int, double or bool.
     */
    public static final String KEY_LOWER_LIMIT_INT = "lower_limit";
    public static final String KEY_PERIOD_SHRINK_DOUBLE = "period_of_shrink";
    public static final String KEY_PERIOD_CHECK_INT = "period_of_check";
    public static final String KEY_SHRINK_STEP_INT = "shrink_step";
    public static final String KEY_AUTO_BOOL = "auto";
    public static final String KEY_DEBUG_BOOL = "debuggable";
    public static final String KEY_MAIN_PROCESS_BOOL = "main_process";

    public static final int VALUE_DEFAULT_LOWER_LIMIT = 384;
    public static final double VALUE_DEFAULT_PERIOD_SHRINK = 0.76;
    public static final int VALUE_DEFAULT_SHRINK_STEP = 125;
    public static final int VALUE_DEFAULT_PERIOD_CHECK = 30;
    public static final boolean VALUE_DEFAULT_AUTO = false;
    public static final boolean VALUE_DEFAULT_DEBUG = true;
    public static final boolean VALUE_DEFAULT_MAIN_PROCESS = false;

    @Override
    public boolean enable() {
        // Returning false makes MiscMonitorPlugin.init log and return without initializing
        // Patrons.
        return false;
    }
}
