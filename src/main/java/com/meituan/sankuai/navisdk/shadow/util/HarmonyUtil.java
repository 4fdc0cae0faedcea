package com.meituan.sankuai.navisdk.shadow.util;

import java.lang.reflect.Method;

/**
 * Reads the HarmonyOS brand and versions from the system, where the device has them.
 */
public final class HarmonyUtil {
    private HarmonyUtil() {
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        return systemProperty("hw_sc.build.platform.version");
    }

    public static String getHarmonyDetailVersion() {
        return systemProperty("hw_sc.build.os.version");
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable t) {
            return "";
        }
    }
}
