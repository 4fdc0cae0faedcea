/*
 * Runs engine work for one engine cluster on a single named thread, and gives ScriptTask jobs
 * before- and after-execution hooks around each run.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.iotengine.base.IotEngineExceptionHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IotEngineExecutorService extends ThreadPoolExecutor {
    private static final String TAG = "IoTEngineExecutorService";

    public IotEngineExecutorService(final String engineCluster) {
        // Core and maximum size of 1 with an unbounded queue make the tasks for this cluster run
        // one at a time in submission order, so engine calls on this service never overlap.
        super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                LogUtils.d(TAG, "iot engine executor service create thread for cluster " + engineCluster);
                String threadName = AlgRuntimeTracker.getInstance().getThreadName(engineCluster);
                Thread thread = new Thread(r, threadName);
                thread.setUncaughtExceptionHandler(new IotEngineExceptionHandler());
                return thread;
            }
        });
    }

    /**
     * Other Runnable types run without hooks; t is the exception thrown by the task, or null when
     * it completed normally.
     */
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (!(r instanceof ScriptTask)) {
            return;
        }
        ((ScriptTask) r).afterExecute(t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (!(r instanceof ScriptTask)) {
            return;
        }
        ((ScriptTask) r).beforeExecute();
    }

}
