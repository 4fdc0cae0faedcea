/*
 * Holds the process-wide navigation log settings in a lazily created singleton. It exposes an
 * enabled flag, a pending flag and the current NaviLogConfig, all plain public fields changed
 * through setters without locking.
 */
package com.meituan.sankuai.navisdk.base;

/**
 * 日志配置单例
 *
 */
public final class LogConfigManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile LogConfigManager instance;

    public boolean enabled = true;

    public NaviLogConfig config = new NaviLogConfig();

    /**
     * Starts true; markPending only sets it back to true and nothing here clears it.
     */
    public boolean pending = true;

    public static LogConfigManager getInstance() {
        if (instance == null) {
            synchronized (LogConfigManager.class) {
                if (instance == null) {
                    instance = new LogConfigManager();
                }
            }
        }
        return instance;
    }

    public final boolean isPending() {
        return pending;
    }

    public final NaviLogConfig getConfig() {
        return config;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void markPending() {
        pending = true;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the reference; the passed object is shared, not copied.
     */
    public final void setConfig(NaviLogConfig naviLogConfig) {
        this.config = naviLogConfig;
    }
}
