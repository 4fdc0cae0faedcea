package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.config.launch.base.BaseLaunchConfig;

/**
 *  持有默认的启动配置
 */
public final class LaunchConfig {

    /**
     * Captured once when the class initializes, so every caller shares the same launch config
     * instance.
     */
    public static final com.meituan.android.yoda.LaunchConfig launchConfig = com.meituan.android.yoda.LaunchConfig.create();

    public static BaseLaunchConfig getLaunchConfig() {
        return launchConfig;
    }
}
