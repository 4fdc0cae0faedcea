package com.sankuai.meituan.android.knb;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web container's process-wide runtime: the app context it was started with and the pool its
 * JS handlers run their background work on.
 */
public final class KNBRuntime {
    private static final KNBRuntime RUNTIME = new KNBRuntime();

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private volatile Context context;

    private KNBRuntime() {
    }

    public static KNBRuntime getRuntime() {
        return RUNTIME;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void executeOnThreadPool(Runnable task) {
        threadPool.execute(task);
    }
}
