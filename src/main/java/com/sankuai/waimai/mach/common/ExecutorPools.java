/*
 * Creates two process-wide thread pools in a static initializer, one for rendering and one for
 * downloading, each with the same core and maximum sizes derived from the CPU count. The pools are
 * made through JarvisExecutors, and each gets its own bounded queue and its own
 * NamedThreadFactory, so threads are numbered per pool.
 */
package com.sankuai.waimai.mach.common;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 统一管理模板渲染、下载线程池，用JarvisExecutors创建
 */
public final class ExecutorPools {
    /**
     * 渲染线程池
     */
    public static final ThreadPoolExecutor renderExecutor;

    /**
     * 下载线程池
     */
    public static final ThreadPoolExecutor downloadExecutor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size is 1 on a single-CPU device; otherwise it is the CPU count minus one, clamped
        // to 2..4. Example: 8 CPUs gives min(7,4)=4, and 2 CPUs gives max(2,1)=2.
        int corePoolSize = cpuCount == 1 ? 1 : Math.max(2, Math.min(cpuCount - 1, 4));
        // Example: 8 CPUs gives 17 threads at most; threads beyond the core count are started only
        // once the 128-slot queue is full.
        int maxPoolSizex = cpuCount * 2 + 1;
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
        ArrayDeque<Runnable> waitQueue = new ArrayDeque<>();
        renderExecutor = JarvisExecutors.createThreadPoolWithFactory("render", corePoolSize, maxPoolSizex, 30L, TimeUnit.SECONDS, workQueue, new NamedThreadFactory("render"));
        // The download pool gets a fresh queue rather than sharing workQueue, so a backlog of
        // render tasks never fills the download queue.
        downloadExecutor = JarvisExecutors.createThreadPoolWithFactory("download", corePoolSize, maxPoolSizex, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory("download"));
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1 and is atomic, so threads created at the same time still get
         * distinct numbers.
         */
        public final AtomicInteger threadCounter;
        public final String poolName;

        public NamedThreadFactory(String poolName) {
            threadCounter = new AtomicInteger(1);
            this.poolName = poolName;
        }

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            // Produces names such as "MachExecutor-->render#1", then "#2" and so on for each new
            // thread in that pool.
            return JarvisExecutors.newNamedThread(r, "MachExecutor-->" + poolName + "#" + threadCounter.getAndIncrement());
        }
    }
}
