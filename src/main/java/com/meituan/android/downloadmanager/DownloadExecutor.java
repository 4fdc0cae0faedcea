package com.meituan.android.downloadmanager;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.sankuai.android.jarvis.ManagedThreadPoolExecutor;

/**
 * DownloadExecutor is responsible for processing FileUtils2 jobs.
 * Internally, the thread pool is created lazily and recreated after it has been shut down.
 *
 */
public final class DownloadExecutor {

    public static final Object lock = new Object();
    public static ExecutorConfig executorConfig;

    /**
     * Creates the single shared config lazily under lock, so concurrent first calls all get one
     * instance with 8 core and 100 maximum threads.
     */
    public static ExecutorConfig getInstance() {
        synchronized (lock) {
            if (executorConfig == null) {
                ExecutorConfig config = new ExecutorConfig();
                config.corePoolSize = 8;
                config.maxPoolSize = 100;
                executorConfig = config;
            }
            return executorConfig;
        }
    }


    public static final class ExecutorConfig {

        public LimitedThreadPool pool;
        /** Core number of pool threads. Defaults to 8. */
        public int corePoolSize;
        /** Maximum number of pool threads. Defaults to 100. */
        public int maxPoolSize;

        /**
         * Hands the given task to the pool, creating the pool first if needed.
         *
         * @param task FileUtils2 job as a runnable to be submitted to the pool
         */
        public final synchronized void submitTask(FileUtils2 task) {
            // create pool in case it wasn't created yet
            if (pool == null || pool.isShutdown()) {
                // A shut-down pool is replaced, not reused; from then on containsTask and
                // removeTask only look at the new pool.
                pool = new LimitedThreadPool(corePoolSize, maxPoolSize);
            }
            // execute the task
            pool.execute(task);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////

        /**
         * Check if the given task is queued or running, to determine if it should be submitted.
         *
         * @param task task running the given download
         * @return true if the task is waiting in the queue or currently running.
         * Otherwise return false.
         */
        public final synchronized boolean containsTask(FileUtils2 task) {
            // isShutdown without isTerminating means fully terminated, so nothing can match; while
            // still terminating, queued and running tasks are checked. Matching uses
            // FileUtils2.equals.
            if (pool == null || (pool.isShutdown() && !pool.isTerminating())) {
                return false;
            }
            return pool.getQueue().contains(task) || pool.isRunning(task);
        }

        /**
         * Removes a given task from the queue (if it is still waiting/not running).
         *
         * @param task download Runnable to be removed from the queue
         */
        public final synchronized void removeTask(FileUtils2 task) {
            // Only waiting tasks are removed; a task that has already started keeps running.
            if (pool == null || (pool.isShutdown() && !pool.isTerminating())) {
                return;
            }
            pool.getQueue().remove(task);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INTERNAL CLASSES: LimitedThreadPool
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * A thread pool that keeps track of the tasks it is currently running.
     */
    public static final class LimitedThreadPool extends ManagedThreadPoolExecutor {

        public final ArrayList runningTasks = new ArrayList();

        public LimitedThreadPool(int corePoolSize, int maxPoolSize) {
            super(corePoolSize, maxPoolSize, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
        }

        @Override
        public final void beforeExecute(Thread paramThread, Runnable paramRunnable) {
            // Added on the worker thread just before the task runs and removed in afterExecute, so
            // isRunning reports the task only during its execution.
            synchronized (runningTasks) {
                runningTasks.add(paramRunnable);
            }
        }


        @Override
        public final void afterExecute(Runnable r, Throwable t) {
            synchronized (runningTasks) {
                runningTasks.remove(r);
            }
        }

        public final boolean isRunning(FileUtils2 downloadRunnable) {
            synchronized (runningTasks) {
                return runningTasks.contains(downloadRunnable);
            }
        }
    }
}
