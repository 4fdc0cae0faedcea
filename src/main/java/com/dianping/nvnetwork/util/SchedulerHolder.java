/*
 * Creates one named thread pool fed by a SynchronousQueue, which stores no tasks, so each
 * submission needs a free or new thread; the pool is wrapped once as the Rx scheduler that callers
 * share.
 */
package com.dianping.nvnetwork.util;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SchedulerHolder {
    public static final ThreadPoolExecutor EXECUTOR = JarvisExecutors.createThreadPool("nv_scheduler_", 0, 20, 30L, TimeUnit.SECONDS, new SynchronousQueue<>());
    public static final rx.Scheduler SCHEDULER = rx.schedulers.Schedulers.from(EXECUTOR);
}
