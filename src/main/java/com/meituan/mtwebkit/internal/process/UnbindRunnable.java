/*
 * Wraps a BindRequest in a Runnable so that an unbind can be posted or delayed, and calls
 * MultiProcessManager.unbind when it runs.
 */
package com.meituan.mtwebkit.internal.process;

public final class UnbindRunnable implements Runnable {
    public final MultiProcessManager.BindRequest request;

    public UnbindRunnable(MultiProcessManager.BindRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        MultiProcessManager.unbind(request);
    }
}
