package com.meituan.sankuai.navisdk.log.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The navigation log's two worker threads: a memory thread that drains the log buffer, and a heavy
 * thread for file writes and uploads. Both are made on first use.
 */
public final class LogExecutors {
    private ExecutorService memoryExecutor;
    private ExecutorService heavyExecutor;

    public synchronized ExecutorService getMemoryExecutor() {
        if (memoryExecutor == null) {
            memoryExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "navi-log-memory"));
        }
        return memoryExecutor;
    }

    public synchronized ExecutorService getHeavyExecutor() {
        if (heavyExecutor == null) {
            heavyExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "navi-log-heavy"));
        }
        return heavyExecutor;
    }
}
