/*
 * Runs location-collection tasks on one process-wide executor, built through
 * MrnUtils.createSingleThreadPool with a work queue capped at 1000 tasks. getInstance creates the
 * holder and its pool once. submit queues work on that pool and stop shuts it down.
 * createExecutorService replaces a missing or shut-down pool, so work can resume after stop.
 */
package com.sankuai.meituan.location.collector.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CollectSingleThreadPool {
    private static String TAG = "LocateThreadPool ";

    private static final int WORK_THREAD_NUMBER = 1;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CollectSingleThreadPool instance = null;

    private ThreadPoolExecutor executorService;

    /**
     * Names each worker thread "locate-singleThread"; the pool name passed at creation is
     * separate.
     */
    private final ThreadFactory mFactory = new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return MrnUtils.newThread(r, "locate-singleThread");
        }
    };

    public void stop() {
        // The field is null only when pool creation failed in the constructor.
        if (executorService == null) {
            androidx.appcompat.view.TextBuilders.logAppended(new StringBuilder(), TAG, "stop executorService null");
            return;
        }

        try {
            // Queued tasks still run but new ones are refused; the field is kept, so
            // createExecutorService sees isShutdown and builds a replacement.
            executorService.shutdown();
        } catch (Throwable throwable) {
            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + throwable.getLocalizedMessage());
        }
    }

    private CollectSingleThreadPool() {
        try {
            // A failure here is only logged, which leaves the field null while getInstance still
            // returns the instance.
            executorService =
                    MrnUtils.createSingleThreadPool("Collect-single",
                            TimeUnit.MINUTES,
                            new LinkedBlockingQueue<>(1000), mFactory);
        } catch (Throwable e) {
            LocateLog.d(e.getLocalizedMessage());
        }
        if (executorService != null) {
            // Lets the idle worker thread end after the keep-alive, so an unused pool holds no
            // thread.
            executorService.allowCoreThreadTimeOut(true);
        }
    }

    public static CollectSingleThreadPool getInstance() {
        if (instance == null) {
            synchronized (CollectSingleThreadPool.class) {
                if (instance == null) {
                    instance = new CollectSingleThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent callers after stop build one replacement; submit reads the field
     * without this lock.
     */
    public synchronized ExecutorService createExecutorService() {
        try {
            if (executorService == null || executorService.isShutdown()) {
                executorService =
                        MrnUtils.createSingleThreadPool("Collect-single",
                                TimeUnit.MINUTES,
                                new LinkedBlockingQueue<>(1000), mFactory);
            }
            return executorService;
        } catch (Throwable throwable) {
            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + throwable.getLocalizedMessage());
            return null;
        }
    }

    public void submit(Runnable runnable) {
        try {
            // Any exception, such as the NullPointerException when no pool was created, is logged
            // and the task is dropped.
            executorService.submit(runnable);
        } catch (Exception exception) {
            // 线程池关闭会引起crash
            LocateLog.d(TAG + "submit Exception " + exception.getMessage());
        }
    }
}
