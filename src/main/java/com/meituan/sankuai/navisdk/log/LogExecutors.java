package com.meituan.sankuai.navisdk.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The log threads that LogManager2 shares between its parts: one for work in memory, one for file
 * writes and uploads.
 */
public final class LogExecutors {
    private final ExecutorService memoryExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService heavyExecutor = Executors.newSingleThreadExecutor();

    public ExecutorService getMemoryExecutor() {
        return memoryExecutor;
    }

    public ExecutorService getHeavyExecutor() {
        return heavyExecutor;
    }
}
