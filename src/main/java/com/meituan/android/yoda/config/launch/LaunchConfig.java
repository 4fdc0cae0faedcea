package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.YodaLaunchConfig;

/**
 *  持有默认的启动配置
 */
public final class LaunchConfig {

    /**
     * Captured once when the class initializes, so every caller shares the same YodaLaunchConfig
     * instance.
     */
    public static final YodaLaunchConfig launchConfig = YodaLaunchConfig.getInstance();

    public static BaseLaunchConfig getLaunchConfig() {
        return launchConfig;
    }
}
