/*
 * Schedules delayed reload attempts for the mquic library and registers the listener that makes
 * the first attempt. Each scheduleRetry raises a process-wide attempt counter and queues an
 * MQuicRetryTask to run five seconds later on a dedicated scheduler. The task reads that counter
 * to build its report code and to decide whether to try again.
 */
package com.meituan.mquic.base.util;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.loader.DynLoader;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.mquic.LoadStatusReporter;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MQuicLoadRetry {
    public static final ScheduledExecutorService retryExecutor = JarvisExecutors.createDefaultSingleScheduler("MquicFailLoadRetry");
    /**
     * Shared by all retry chains and only ever incremented here, so it caps retries across the
     * whole process rather than per chain.
     */
    public static final AtomicInteger loadTimes = new AtomicInteger(0);

    public MQuicLoadRetry() {
    }

    public static void scheduleRetry(LoadStatusReporter callback, int retryOffset) {
        loadTimes.incrementAndGet();
        MQuicRetryTask task = new MQuicRetryTask(callback, retryOffset);
        retryExecutor.schedule(task, 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronized so concurrent registrations run one at a time; each call registers a new
     * listener.
     */
    public static synchronized void registerInitListener(LoadStatusReporter callback) {
        CodelogUtils.logWarn("DynLoader", "registerInitListener start");
        DynLoader.registerInitListener("mquic", new DynLoaderInitListener(callback));
    }

}
