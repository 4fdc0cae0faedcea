/*
 * Creates named executors through Jarvis instead of the java.util.concurrent factories. Callers
 * get a single-thread scheduled executor, a single-thread executor or a fully parameterised pool,
 * each carrying the given name.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Jarvis proxy
 */
@Keep
public class JarvisProxy {

    //========================Jarvis线程池=====================
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return Jarvis.newSingleThreadScheduledExecutor(name);
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return Jarvis.newSingleThreadExecutor(name);
    }

    /**
     * Arguments follow the ThreadPoolExecutor constructor order, with the name added first.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return Jarvis.newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

}
