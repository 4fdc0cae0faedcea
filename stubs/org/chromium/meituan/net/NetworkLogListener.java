/*
 * Stand-in for the Cronet engine's log listener type (native engine, not served): the engine hands its log lines
 * to onLog on the given executor.
 */
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

public abstract class NetworkLogListener {
    private final Executor executor;

    public NetworkLogListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onLog(String message, int level);
}
