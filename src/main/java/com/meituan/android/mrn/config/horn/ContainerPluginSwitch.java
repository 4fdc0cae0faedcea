/*
 * Exposes one boolean switch read from the shared JSON config helper. The static block registers
 * the "enable" key, default true, under its group before any read.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigJsonHelper;

/**
 * 容器插件开关配置
 */
public final class ContainerPluginSwitch {
    private static final String KEY_GROUP_NAME = "mrn-container-plugin-switch_android";
    public static final ContainerPluginSwitch instance;

    static {
        instance = new ContainerPluginSwitch();

        ConfigJsonHelper.putConfig("enable", boolean.class, true, KEY_GROUP_NAME);
    }

    public static boolean isEnabled() {
        // The cast result is unboxed, so a null value would throw.
        return (Boolean) ConfigJsonHelper.INSTANCE.getValue("enable");
    }
}
