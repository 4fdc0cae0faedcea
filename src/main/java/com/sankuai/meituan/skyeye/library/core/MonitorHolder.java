/*
 * Lazily builds one shared Monitor2 that runs ReportTask instances on a single background thread.
 * getInstance creates the object under a class lock with both flags false. Callers must then call
 * init() to create the executor, and until then execute drops every task. The running flag becomes
 * true on the first getInstance call after init().
 */
package com.sankuai.meituan.skyeye.library.core;

import java.util.concurrent.ExecutorService;

public abstract class MonitorHolder {
    /**
     * Volatile so that the double-checked read in getInstance, on any thread, sees a fully built
     * Monitor2.
     */
    public static volatile Monitor2 instance = null;

    public static final class Monitor2 extends MonitorHolder {

        public ExecutorService executor;
        public boolean initialized;

        public volatile boolean running;

        public final void execute(ReportTask reportTask) {
            if (executor != null) {
                executor.execute(reportTask);
            }
        }

        public final void init() {
            executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("skyeye-business-monitor");
            initialized = true;
        }
    }

    public static Monitor2 getInstance() {
        if (instance == null) {
            synchronized (MonitorHolder.class) {
                if (instance == null) {
                    Monitor2 monitor = new Monitor2();
                    monitor.initialized = false;
                    monitor.running = false;
                    instance = monitor;
                }
            }
        }
        if (!instance.running) {
            // Marks the monitor as running once init() has been called
            if (instance.initialized) {
                instance.running = true;
            }
        }
        return instance;
    }
}
