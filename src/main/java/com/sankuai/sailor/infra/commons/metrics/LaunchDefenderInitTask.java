/*
 * Background task that passes the user ID and UUID to LaunchDefender, then loads HornLaunchConfig
 * from the cached config and installs it.
 */
package com.sankuai.sailor.infra.commons.metrics;

import com.meituan.metrics.LaunchDefender;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

public final class LaunchDefenderInitTask implements Runnable {
    @Override
    public void run() {
        // Each step has its own try, so a failure setting the identifiers doesn't stop the config
        // from being loaded.
        try {
            LaunchDefender.instance().ext().setUserId(PlatformInfo.getInstance().getUserId());
            LaunchDefender.instance().ext().setUUID(PlatformInfo.getInstance().getUuid());
        } catch (Throwable ignore) { }
        try {
            SailorMetricsEnv.HornLaunchConfig config = new SailorMetricsEnv.HornLaunchConfig();
            config.loadFromHorn();
            LaunchDefender.instance().ext().setHornConfig(config);
        } catch (Throwable ignore) { }
    }
}
