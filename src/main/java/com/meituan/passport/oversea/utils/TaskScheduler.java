package com.meituan.passport.oversea.utils;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Where the sign-in SDK runs its work: background tasks (now or after a delay) on one scheduled
 * pool, and UI work posted to the main thread.
 */
public final class TaskScheduler {

    private static final ScheduledExecutorService scheduler = JarvisExecutors.createScheduledPool(1, "passport-task");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static void execute(Runnable task) {
        scheduler.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMs) {
        scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
