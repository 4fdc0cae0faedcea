package com.tencent.cloud.tuikit.engine.base;

/**
 * Stand-in for the call SDK's phone-call state monitor types.
 */
public final class CallStateMonitor {

    private CallStateMonitor() {
    }

    public interface CallStateListener {
        void onCallStateChanged(int state);
    }
}
