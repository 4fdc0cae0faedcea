package com.sankuai.waimai.mach.manager_new.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the engines' background work (bundle loads and updates, preset bundle and library
 * loading) off the main thread, each under the name given.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(final BackgroundTask task, final String name) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("mach-" + name);
                task.run();
            }
        });
    }

    /** Work done on a background thread: onBackground. */
    public abstract static class BackgroundTask implements Runnable {
        public abstract void onBackground();

        @Override
        public void run() {
            onBackground();
        }
    }
}
