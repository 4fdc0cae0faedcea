package com.sankuai.android.jarvis;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base executor gets a SynchronousQueue, so it never queues work itself; waiting tasks live in
 * mTaskQueue, and activeCount stands in for both pool size and active count.
 */
class JarvisThreadPoolProxy extends ThreadPoolExecutor {
    public final String poolName;
    public final AtomicInteger activeCount;
    public final AtomicInteger burstCount = new AtomicInteger();
    public final AtomicInteger queueWarnLevel = new AtomicInteger();
    public final Object queueLock = new Object();
    public final boolean parallel;
    public volatile long windowStart;
    public volatile int overloadCount;

    @Keep
    private BlockingQueue<Runnable> mTaskQueue;

    public JarvisThreadPoolProxy(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, int priority) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<>());
        this.poolName = poolName;
        this.activeCount = new AtomicInteger(0);
        new Sentinel();
        // Only a PriorityBlockingQueue argument is kept, which preserves task ordering. Any other
        // queue is replaced by an unbounded LinkedBlockingQueue.
        if (workQueue instanceof PriorityBlockingQueue) {
            this.mTaskQueue = workQueue;
        } else {
            this.mTaskQueue = new LinkedBlockingQueue();
        }
        this.parallel = TextUtils.equals("parallel", poolName);
    }


    @Override
    public final void execute(Runnable runnable) {
        boolean needEnqueue = false;
        if (!isShutdown()) {
            // Burst counting runs only until the first overload is recorded. It counts tasks in
            // 5000 ms windows on elapsedRealtime, so wall-clock changes don't affect it. An
            // expired window is judged on the next call, and the count then restarts at 0 without
            // this task.
            if (this.overloadCount < 1) {
                if (windowStart == 0) {
                    windowStart = SystemClock.elapsedRealtime();
                }
                if (SystemClock.elapsedRealtime() - windowStart <= 5000) {
                    burstCount.incrementAndGet();
                } else {
                    if (burstCount.get() > 300) { //5秒内任务数超过300，判定为超载
                        overloadCount++;
                        LruCache2.getInstance();
                        PathUtils.reportOverload(burstCount.get(), poolName);
                    } else {
                        burstCount.set(0);
                        windowStart = SystemClock.elapsedRealtime();
                    }
                }
            }

            synchronized (queueLock) {
                // Once anything is queued, later tasks queue too, so waiting tasks are not
                // overtaken. The check, the offer and the taking of a free slot share queueLock, so
                // two callers cannot both see an empty queue and skip it, nor both take the last slot.
                if (activeCount.get() >= getMaximumPoolSize() || !mTaskQueue.isEmpty()) {
                    mTaskQueue.offer(runnable);
                    needEnqueue = true;
                } else {
                    activeCount.incrementAndGet();
                }
            }

            if (!needEnqueue) {
                LruCache2.getInstance();
                LruCache2.onTaskDispatched();
                super.execute(runnable);
            }

            // Size warnings fire at most twice per pool, first at 100 queued tasks and then at
            // 200.
            if (queueWarnLevel.get() < 2) {
                if (queueWarnLevel.get() == 0 && mTaskQueue.size() >= 100) {
                    queueWarnLevel.incrementAndGet();
                    LruCache2.getInstance();
                    PathUtils.reportQueueSize(mTaskQueue.size(), poolName);
                } else if (queueWarnLevel.get() == 1 && mTaskQueue.size() >= 200) {
                    queueWarnLevel.incrementAndGet();
                    LruCache2.getInstance();
                    PathUtils.reportQueueSize(mTaskQueue.size(), poolName);
                }
            }

            if (parallel) {
                synchronized (queueLock) {
                    PathUtils.onParallelExecute();
                }
            }
        }
    }


    /**
     * The base executor hands a task only to an idle thread, and this one still counts as busy
     * here, so it runs the waiting tasks itself, oldest first, and frees its slot once none is
     * left. Taking the next task and freeing the slot share queueLock with execute's check, so no
     * task stays queued without a thread to run it. A waiting task that throws is reported to
     * this thread's uncaught-exception handler, and the next one still runs.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        while (true) {
            Runnable next;
            synchronized (queueLock) {
                next = mTaskQueue.poll();
                if (next == null) {
                    activeCount.decrementAndGet();
                    return;
                }
            }
            try {
                next.run();
            } catch (Throwable e) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    @Override
    public final int getActiveCount() {
        return activeCount.get();
    }

    @Override
    public final int getPoolSize() {
        return activeCount.get();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        super.shutdownNow();
        List<Runnable> tasks = new ArrayList<>();
        mTaskQueue.drainTo(tasks);
        return tasks;
    }

    public final class Sentinel {
    }
}
