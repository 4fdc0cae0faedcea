package com.alvotia.internal;

import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

/**
 * 简单 Runnable，按 kind 分派到不同的静态方法
 */
public final class SimpleRunnable implements Runnable {
    public final int kind;

    public SimpleRunnable(int index) {
        kind = index;
    }

    @Override
    public final void run() {
        // Zero runs BackgroundThreads.tagThreadStats; any other value calls CallBridge.j.
        if (kind != 0) {
            CallBridge.j();
        } else {
            BackgroundThreads.tagThreadStats();
        }
    }
}
