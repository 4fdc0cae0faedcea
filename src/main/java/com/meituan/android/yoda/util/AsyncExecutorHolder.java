/*
 * Wraps a cached thread pool and an optional Handler so background work can be submitted and later
 * torn down together. Create the holder with create(), submit work through execute(), and call
 * release() once at the end; any Handler must be assigned to the public field by the caller.
 */
package com.meituan.android.yoda.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

public final class AsyncExecutorHolder {
    public ExecutorService executor;
    public Handler handler;

    /**
     * Only the executor is set up here; the handler stays null until a caller assigns it.
     */
    public static AsyncExecutorHolder create() {
        AsyncExecutorHolder helper = new AsyncExecutorHolder();
        helper.executor = com.sankuai.android.jarvis.Jarvis.newCachedThreadPool("yoda-async-factory");
        return helper;
    }

    /**
     * The executor is shut down but keeps its reference, so later execute() calls see isShutdown()
     * and drop their work instead of throwing.
     */
    public final void release() {
        if (executor != null) {
            executor.shutdown();
        }

        if (handler != null) {
            // Passing null removes every pending callback and message posted to this handler, not
            // just one token.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Tasks submitted with no executor or after release() are silently discarded.
     */
    public final void execute(Runnable command) {
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            executor.execute(command);
        }
    }
}
