package com.meituan.android.common.weaver.impl.utils;

/**
 * The first-frame monitor's debug switches. The app has no debug panel for them, so they are all off.
 */
public class FFPDebugger {

    private static final FFPDebugger DEBUGGER = new FFPDebugger();

    public static boolean isDebug() {
        return false;
    }

    public static FFPDebugger getFFPDebugger() {
        return DEBUGGER;
    }

    public boolean correctFFP() {
        return false;
    }

    public boolean isFullSample() {
        return false;
    }
}
