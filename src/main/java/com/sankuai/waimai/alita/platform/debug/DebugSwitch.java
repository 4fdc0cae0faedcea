package com.sankuai.waimai.alita.platform.debug;

/**
 * The debug switch that the network diagnoser turns on when it is created.
 */
public final class DebugSwitch {
    public static boolean enabled;

    private DebugSwitch() {
    }
}
