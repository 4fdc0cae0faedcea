/*
 * Runs TaskManager tasks on a scheduled thread pool built once per instance. A plain execute is a
 * schedule with zero delay, and isOnSchedulerThread always answers false.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PoolTaskScheduler implements TaskScheduler {
    public static final int POOL_SIZE;
    public final ScheduledThreadPoolExecutor executor;

    static {
        // The pool has at least four threads: two cores give 4, eight cores give 8.
        POOL_SIZE = Math.max(Runtime.getRuntime().availableProcessors(), 4);
    }

    public PoolTaskScheduler() {
        executor = (ScheduledThreadPoolExecutor) com.sankuai.android.jarvis.Jarvis
                .newScheduledThreadPool(POOL_SIZE < 0 ? 0 : POOL_SIZE, "SailorCourier_sound");
    }

    @Override
    public void execute(TaskManager.Task task) {
        executeDelayed(task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void executeDelayed(TaskManager.Task task, long delayTime, TimeUnit delayTimeUnit) {
        executor.schedule(task, delayTime, delayTimeUnit);
    }

    @Override
    public void cancel(TaskManager.Task task) {
    }

    @Override
    public boolean isOnSchedulerThread() {
        return false;
    }
}
