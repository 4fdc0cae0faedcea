package com.sankuai.android.jarvis;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread "poolName-N"; the Jarvis priority is added to the normal thread priority.
 */
public final class JarvisThreadFactory implements ThreadFactory {
    public final String poolName;
    public final int priority;
    public final AtomicInteger count = new AtomicInteger();

    public JarvisThreadFactory(String poolName, int priority) {
        this.poolName = poolName;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, poolName + "-" + count.incrementAndGet());
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + priority)));
        return thread;
    }
}
