/*
 * Runs storage work on one shared executor named passport-storage, which JarvisExecutors creates
 * as unbounded.
 */
package com.meituan.passport.oversea.utils;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;

public final class StorageExecutor {

    public static final ExecutorService executor = JarvisExecutors.createUnboundedExecutor("passport-storage");

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
