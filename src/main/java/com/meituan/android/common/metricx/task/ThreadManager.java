package com.meituan.android.common.metricx.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The metrics SDK's background threads: one for network reports, one for delayed and repeated work.
 */
public final class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ScheduledExecutorService net = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "metricx-net"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "metricx-timer"));

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void postNet(Runnable runnable) {
        net.execute(runnable);
    }

    public void postRunnableDelayed(Runnable runnable, long delayMillis) {
        timer.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void scheduleAtFixedRate(Runnable runnable, long initialDelayMillis, long periodMillis) {
        timer.scheduleAtFixedRate(runnable, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
