/*
 * Keeps a persisted launch count under one key in MTWebViewConfigManager and treats it as over the
 * limit once it passes 5. The count changes only while counterActive is true. Calling
 * resetCountOnce, or incrementing while the package-manager state is not 2, switches the counter
 * off for the rest of the process.
 */
package com.meituan.mtwebkit.internal;

/**
 * 按 key 记录启动次数，超过 5 次视为超限
 */
public final class LaunchCounter {
    public static final String COUNTER_KEY = MTWebViewAppUtils.getCounterKey();

    public static boolean counterActive = true;

    public static boolean exceedsLimit() {
        // A stored count of 6 or more exceeds the limit, while exactly 5 does not.
        return MTWebViewConfigManager.getLaunchCount(COUNTER_KEY) > 5;
    }

    public static void resetCount() {
        MTWebViewConfigManager.setLaunchCount(0, COUNTER_KEY);
    }

    public static void resetCountOnce() {
        if (counterActive) {
            MTWebViewConfigManager.setLaunchCount(0, COUNTER_KEY);
            counterActive = false;
        }
    }

    public static void incrementCountIfEnabled() {
        if (counterActive) {
            if (MTWebViewPackageManager.getState() == 2) {
                MTWebViewConfigManager.setLaunchCount(MTWebViewConfigManager.getLaunchCount(COUNTER_KEY) + 1, COUNTER_KEY);
            } else {
                counterActive = false;
            }
        }
    }
}
