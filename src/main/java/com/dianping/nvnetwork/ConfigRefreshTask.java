/*
 * Runnable that asks a ConfigManager2 to refresh its config, passing false, and then logs a
 * monitor warning with the timer value it was built with.
 */
package com.dianping.nvnetwork;

import com.dianping.monitor.MonitorHelper;

public final class ConfigRefreshTask implements Runnable {
    public final ConfigManager2 configManager;
    public final int timer;

    public ConfigRefreshTask(ConfigManager2 configManager2, int i) {
        this.configManager = configManager2;
        this.timer = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.configManager.refreshConfig(false);
        MonitorHelper.logWarning("refresh config timer: " + this.timer);
    }
}
