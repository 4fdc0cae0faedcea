package com.dianping.nvtunnelkit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The tunnel kit's one delayed-task thread. A posted task can be cancelled until it starts.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "nvtunnelkit-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void postDelayed(final Runnable task, long delayMillis) {
        final AtomicReference<ScheduledFuture<?>> self = new AtomicReference<>();
        ScheduledFuture<?> future = executor.schedule(() -> {
            ScheduledFuture<?> own = self.get();
            if (own != null) {
                pending.remove(task, own);
            }
            task.run();
        }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
        self.set(future);
        pending.put(task, future);
    }

    public void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = pending.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
