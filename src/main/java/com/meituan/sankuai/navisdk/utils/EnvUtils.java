package com.meituan.sankuai.navisdk.utils;

import com.meituan.sankuai.navisdk.setting.MapSettings;

public final class EnvUtils {
    private EnvUtils() {
    }

    /**
     * The SDK's own demo app is not part of this build, so the SDK always runs in a host app.
     */
    public static boolean isRunInDemo() {
        return false;
    }

    /**
     * Whether the SDK keeps a locator of its own instead of the host's shared one (a map setting).
     */
    public static boolean isStandaloneLocator() {
        return MapSettings.getBoolean("standalone_locator");
    }
}
