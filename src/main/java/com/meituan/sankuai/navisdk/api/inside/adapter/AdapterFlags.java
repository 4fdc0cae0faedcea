package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.sankuai.navisdk.setting.MapSettings;

/**
 * The SDK's debug switches: a process-wide set of flag bits, and the swimlane test setting.
 */
public class AdapterFlags {
    private static volatile long flags;

    public static synchronized void addFlag(long flag) {
        flags |= flag;
    }

    /** Whether every bit of flag has been added. */
    public final boolean isLogEnabled(long flag) {
        return (flags & flag) == flag;
    }

    /** Whether test requests go to the swimlane test lane (a map setting). */
    public final boolean isSwimlaneTest() {
        return MapSettings.getBoolean("swimlane_test");
    }
}
