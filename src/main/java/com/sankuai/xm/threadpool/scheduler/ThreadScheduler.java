package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * The IM SDK's threads: post() runs on the main thread, execute() on a shared pool, createThread()
 * makes a named thread that the caller starts.
 */
public final class ThreadScheduler {
    private static final ThreadScheduler INSTANCE = new ThreadScheduler();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();

    public static ThreadScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public Thread createThread(Runnable runnable, String name) {
        return new Thread(runnable, name);
    }
}
