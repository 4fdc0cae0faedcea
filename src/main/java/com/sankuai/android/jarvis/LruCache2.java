package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Jarvis pool manager behind JarvisExecutors: builds every named pool, with a
 * JarvisThreadFactory named after the pool unless the caller hands in a factory.
 */
public final class LruCache2 {
    public static final AtomicLong dispatchedTasks = new AtomicLong();

    public volatile boolean enabled;
    public volatile boolean reportEnabled;
    public volatile boolean reportReady;
    public volatile Object exceptionMonitor;

    public static final class Holder {
        public static final LruCache2 INSTANCE = new LruCache2();
    }

    public static LruCache2 getInstance() {
        return Holder.INSTANCE;
    }

    public static void onTaskDispatched() {
        dispatchedTasks.incrementAndGet();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static ThreadFactory factory(ThreadFactory given, String poolName, int priority) {
        return given != null ? given : new JarvisThreadFactory(poolName, priority);
    }

    public ExecutorService newNamedExecutor(String poolName, ThreadFactory threadFactory) {
        return Executors.newSingleThreadExecutor(factory(threadFactory, poolName, 0));
    }

    public ExecutorService newPooledExecutor(int size, String poolName, ThreadFactory threadFactory) {
        return Executors.newFixedThreadPool(size, factory(threadFactory, poolName, 0));
    }

    public ScheduledExecutorService newScheduledExecutor(String poolName, int size, ThreadFactory threadFactory, int priority, boolean single) {
        ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(size, factory(threadFactory, poolName, priority));
        return single ? Executors.unconfigurableScheduledExecutorService(executor) : executor;
    }

    public ExecutorService newKeepAliveExecutor(String group, ThreadFactory threadFactory, String poolName, long keepAliveTimeSeconds) {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, keepAliveTimeSeconds, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), factory(threadFactory, group + "-" + poolName, 0));
    }

    /** Type 0 is an unbounded cached pool; any other type bounds the pool at that many threads. */
    public ExecutorService newTypedExecutor(int type, String poolName, ThreadFactory threadFactory) {
        if (type == 0) {
            return Executors.newCachedThreadPool(factory(threadFactory, poolName, 0));
        }
        ThreadPoolExecutor executor = new ThreadPoolExecutor(type, type, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(threadFactory, poolName, 0));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @SuppressWarnings("unchecked")
    public ThreadPoolExecutor newThreadPool(String group, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, int priority) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                factory(threadFactory, group, priority), handler != null ? handler : new ThreadPoolExecutor.AbortPolicy());
    }
}
