package com.alvotia.internal;

/**
 * 简单 Runnable：kind 0 标记线程的流量统计
 */
public final class SimpleRunnable implements Runnable {
    public final int kind;

    public SimpleRunnable(int index) {
        kind = index;
    }

    @Override
    public final void run() {
        // Zero runs BackgroundThreads.tagThreadStats (the only kind anything creates).
        if (kind == 0) {
            BackgroundThreads.tagThreadStats();
        }
    }
}
