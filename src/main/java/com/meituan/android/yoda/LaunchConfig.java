/*
 * Supplies a factory that returns a new launch config, with all behaviour inherited from its base.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.launch.base.BaseLaunchConfig;

public final class LaunchConfig extends BaseLaunchConfig {
    public static LaunchConfig create() {
        return new LaunchConfig();
    }
}
