/*
 * Wraps a BindRequest in a Runnable so that a bind timeout can be scheduled, and passes it to
 * MultiProcessManager.onBindTimeout when it runs.
 */
package com.meituan.mtwebkit.internal.process;

/**
 * bindService超时处理.
 */
public final class BindTimeoutRunnable implements Runnable {
    public final MultiProcessManager.BindRequest request;

    public BindTimeoutRunnable(MultiProcessManager.BindRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        MultiProcessManager.onBindTimeout(this.request);
    }
}
