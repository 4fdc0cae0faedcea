package com.tencent.cloud.tuikit.engine.base;

/**
 * Stand-in for the call SDK's system information: it keeps the last phone-call state it is told.
 */
public final class SystemInfoAndroid {
    private int callState;

    public static void c(SystemInfoAndroid info, int state) {
        if (info != null) {
            info.callState = state;
        }
    }
}
