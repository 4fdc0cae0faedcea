package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Short entry points of the Jarvis SDK, each handing on to JarvisExecutors.
 */
public final class Jarvis {
    public static volatile Object cpuSampleListener;
    private static volatile ExecutorService shared;
    private static volatile ExecutorService serial;

    /** The shared background executor. */
    public static Executor sharedExecutor() {
        Executor executor = JarvisExecutors.getDefaultExecutor();
        if (executor != null) {
            return executor;
        }
        synchronized (Jarvis.class) {
            if (shared == null) {
                shared = JarvisExecutors.createUnboundedExecutor("jarvis-shared");
            }
            return shared;
        }
    }

    /** The shared serial executor. */
    public static Executor serialExecutor() {
        Executor executor = JarvisExecutors.getSerialExecutor();
        if (executor != null) {
            return executor;
        }
        synchronized (Jarvis.class) {
            if (serial == null) {
                serial = JarvisExecutors.createExecutor("jarvis-serial");
            }
            return serial;
        }
    }

    public static ExecutorService newSingleThreadExecutor(String poolName) {
        return JarvisExecutors.createExecutor(poolName);
    }

    public static ExecutorService newCachedThreadPool(String poolName) {
        return JarvisExecutors.createUnboundedExecutor(poolName);
    }

    public static ExecutorService newBoundedExecutor(String poolName) {
        return JarvisExecutors.createBoundedExecutor(poolName);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String poolName) {
        return JarvisExecutors.createDefaultSingleScheduler(poolName);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int size, String poolName) {
        return JarvisExecutors.createScheduledPool(size, poolName);
    }

    public static Thread newThread(Runnable runnable, String name) {
        return JarvisExecutors.newNamedThread(runnable, name);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return JarvisExecutors.createThreadPool(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /** Registers the listener of CPU samples (time, cpuTime, stack). */
    public static void setCpuSampleListener(Object listener) {
        cpuSampleListener = listener;
    }
}
