/*
 * Static entry points for creating executors and threads. Most methods forward to the shared
 * LruCache2.Holder.INSTANCE and fill in defaults for the arguments callers omit. The
 * scheduled-pool methods, newNamedThread and the two AsyncTask getters first ask that instance's
 * isEnabled. When it is false they build JDK executors with a JarvisThreadFactory, create a plain
 * Thread, or return AsyncTask's executors. setExceptionMonitor and initReporter store state on the
 * same instance.
 */
package com.sankuai.android.jarvis;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mquic.MQuicExecutors.MQuicThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class JarvisExecutors {

    /**
     * 设置上报状态后抛出异常，提示需要实现JarvisReporter
     *
     * @param config 多进程配置
     */
    public static void initReporter(Object config) {
        // The flags are set under the instance's monitor, after which the method always throws;
        // the lock is released as the exception leaves the block, and config is never read.
        LruCache2 manager = LruCache2.Holder.INSTANCE;
        synchronized (manager) {
            manager.reportEnabled = true;
            manager.reportReady = false;
            throw new RuntimeException("JarvisReporter为null，需要实现JarvisReporter用于上报日志分析,详情参见:https://wiki.example/page/1418231164");
        }
    }

    public static ExecutorService createExecutor(String poolName) {
        // Passes a null thread factory; createMrnRequestExecutor makes the same call with a fixed
        // name and the caller's factory.
        return LruCache2.Holder.INSTANCE.newNamedExecutor(poolName, null);
    }

    @NonNull
    public static ExecutorService createPooledExecutor(int size, String poolName) {
        // Same as createThreadFactoryExecutor with a null factory.
        return LruCache2.Holder.INSTANCE.newPooledExecutor(size, poolName, null);
    }

    public static ExecutorService createThreadFactoryExecutor(int size, String poolName, ThreadFactory threadFactory) {
        return LruCache2.Holder.INSTANCE.newPooledExecutor(size, poolName, threadFactory);
    }

    /**
     * 创建定时线程池
     *
     * @param poolName 线程池名称
     * @param size     corePoolSize
     */
    @NonNull
    public static ScheduledExecutorService createScheduledPool(int size, String poolName) {
        LruCache2 manager = LruCache2.Holder.INSTANCE;
        // Only the enabled path goes through the shared instance; the fallback is a JDK scheduled
        // pool whose JarvisThreadFactory has priority 0.
        if (manager.isEnabled()) {
            return manager.newScheduledExecutor(poolName, size, null, 0, false);
        }
        return Executors.newScheduledThreadPool(size, new JarvisThreadFactory(poolName, 0));
    }

    @NonNull
    public static ScheduledExecutorService createScheduledPoolWithHandler(String poolName, int size, ThreadFactory handler) {
        LruCache2 manager = LruCache2.Holder.INSTANCE;
        if (manager.isEnabled()) {
            return manager.newScheduledExecutor(poolName, size, handler, 0, false);
        }
        // A null handler falls back to a JarvisThreadFactory named after the pool, so the JDK pool
        // always gets a factory.
        return handler == null ? Executors.newScheduledThreadPool(size, new JarvisThreadFactory(poolName, 0)) : Executors.newScheduledThreadPool(size, handler);
    }

    @NonNull
    public static ExecutorService createTimedExecutor(long keepAliveTimeSeconds, String group, String poolName) {
        // The argument order differs from this method's: group first, then a null factory, the
        // name and the keep-alive.
        return LruCache2.Holder.INSTANCE.newKeepAliveExecutor(group, null, poolName, keepAliveTimeSeconds);
    }

    @NonNull
    public static ExecutorService createUnboundedExecutor(String poolName) {
        return LruCache2.Holder.INSTANCE.newTypedExecutor(0, poolName, null);
    }

    @NonNull
    public static ExecutorService createNamedExecutor(String group, MQuicThreadFactory threadFactory, String poolName) {
        // Passes a fixed keep-alive of 60 in the slot that createTimedExecutor fills from
        // keepAliveTimeSeconds, together with the caller's factory.
        return LruCache2.Holder.INSTANCE.newKeepAliveExecutor(group, threadFactory, poolName, 60L);
    }

    @NonNull
    public static ExecutorService createFactoryExecutor(String poolName, ThreadFactory threadFactory) {
        // Same call as createUnboundedExecutor except for the factory.
        return LruCache2.Holder.INSTANCE.newTypedExecutor(0, poolName, threadFactory);
    }

    @NonNull
    public static ExecutorService createBoundedExecutor(String poolName) {
        return LruCache2.Holder.INSTANCE.newTypedExecutor(2, poolName, null);
    }

    @NonNull
    public static ScheduledExecutorService createSingleScheduledExecutor(int priority, String poolName) {
        LruCache2 manager = LruCache2.Holder.INSTANCE;
        if (manager.isEnabled()) {
            // Both paths use one thread and the caller's priority; the trailing flag is true here,
            // unlike in createScheduledPool.
            return manager.newScheduledExecutor(poolName, 1, null, priority, true);
        }
        return Executors.newSingleThreadScheduledExecutor(new JarvisThreadFactory(poolName, priority));
    }

    @NonNull
    public static ScheduledExecutorService createDefaultSingleScheduler(String poolName) {
        LruCache2 manager = LruCache2.Holder.INSTANCE;
        if (manager.isEnabled()) {
            // Equivalent to createSingleScheduledExecutor at priority 0.
            return manager.newScheduledExecutor(poolName, 1, null, 0, true);
        }
        return Executors.newSingleThreadScheduledExecutor(new JarvisThreadFactory(poolName, 0));
    }

    @NonNull
    public static Thread newNamedThread(Runnable runnable, String poolName) {
        if (!LruCache2.Holder.INSTANCE.isEnabled()) {
            return new Thread(runnable, poolName);
        }
        // When enabled, the runnable and name go into a ThreadTask and threadState is preset to
        // NEW; the thread is not started here.
        JarvisThread thread = new JarvisThread(new ThreadTask(runnable, poolName, 0, 0));
        thread.threadState = Thread.State.NEW;
        return thread;
    }

    @NonNull
    public static ThreadPoolExecutor createThreadPool(String group, int corePoolSize, int maximumPoolSize, long keepAliveTimeSeconds, TimeUnit keepAliveTimeUnit, BlockingQueue<Runnable> workQueue) {
        // Passes a null factory, a null handler and priority 0; the Policy, Factory and Handler
        // variants pass the caller's values instead.
        return LruCache2.Holder.INSTANCE.newThreadPool(group, corePoolSize, maximumPoolSize, keepAliveTimeSeconds, keepAliveTimeUnit, workQueue, null, null, 0);
    }

    @NonNull
    public static ThreadPoolExecutor createThreadPoolWithPolicy(String group, int corePoolSize, int maximumPoolSize, long keepAliveTimeSeconds, TimeUnit keepAliveTimeUnit, BlockingQueue workQueue, ThreadFactory threadFactory, ThreadPoolExecutor.AbortPolicy policy, int priority) {
        return LruCache2.Holder.INSTANCE.newThreadPool(group, corePoolSize, maximumPoolSize, keepAliveTimeSeconds, keepAliveTimeUnit, workQueue, threadFactory, policy, priority);
    }

    @NonNull
    public static ThreadPoolExecutor createThreadPoolWithFactory(String group, int corePoolSize, int maximumPoolSize, long keepAliveTimeSeconds, TimeUnit keepAliveTimeUnit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return LruCache2.Holder.INSTANCE.newThreadPool(group, corePoolSize, maximumPoolSize, keepAliveTimeSeconds, keepAliveTimeUnit, workQueue, threadFactory, null, 0);
    }

    @NonNull
    public static ThreadPoolExecutor createThreadPoolWithHandler(String group, int corePoolSize, int maximumPoolSize, long keepAliveTimeSeconds, TimeUnit keepAliveTimeUnit, LinkedBlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        return LruCache2.Holder.INSTANCE.newThreadPool(group, corePoolSize, maximumPoolSize, keepAliveTimeSeconds, keepAliveTimeUnit, workQueue, threadFactory, handler, 0);
    }

    public static Executor getDefaultExecutor() {
        if (LruCache2.Holder.INSTANCE.isEnabled()) {
            // Callers get null while enabled, so they must check the result before submitting
            // work.
            return null;
        }
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static Executor getSerialExecutor() {
        if (LruCache2.Holder.INSTANCE.isEnabled()) {
            return null;
        }
        return AsyncTask.SERIAL_EXECUTOR;
    }

    public static void setExceptionMonitor(@NonNull Object exceptionMonitor) {
        // Replaces any monitor stored earlier on the shared instance.
        LruCache2.Holder.INSTANCE.exceptionMonitor = exceptionMonitor;
    }

    public static ExecutorService createMrnRequestExecutor(ThreadFactory handler) {
        return LruCache2.Holder.INSTANCE.newNamedExecutor("MRN_REQUEST", handler);
    }
}
