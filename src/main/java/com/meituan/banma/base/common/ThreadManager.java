/*
 * Runs work on three kinds of thread: a shared scheduled pool of threads named "AsyncTask #n", a
 * single lazily started "file_io" HandlerThread, and the main looper. In debug mode, each execute
 * method wraps the task in WrapRunnable, which logs its run time. It also shows a toast when a
 * task exceeds 300 ms on the UI thread or 6000 ms elsewhere. SerialExecutor runs its tasks one at
 * a time on the async pool. Debug mode is checked when a task is submitted, not when it runs.
 */
package com.meituan.banma.base.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmToast;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    private static final int ASYNCTASK_CORE_SIZE = 4;
    private static final int MAX_ASYNC_SIZE = 6;
    private static final String TAG = "ThreadManager";
    private static final int TIME_ASYNC_ALARM = 6000;
    private static final int TIME_UI_ALARM = 300;
    private static final ThreadFactory sAsyncFactory = new ThreadFactory() {
        // The count starts at 1, so the first pool thread is named "AsyncTask #1".
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            StringBuilder b = new StringBuilder().append("AsyncTask #");
            return new Thread(r, b.append(this.mCount.getAndIncrement()).toString());
        }
    };
    /**
     * Must stay below sAsyncFactory. Static fields initialise in order, so moving it above would
     * pass a null factory.
     */
    private static ScheduledThreadPoolExecutor sAsyncExecutor = initThreadExecutor(ASYNCTASK_CORE_SIZE, MAX_ASYNC_SIZE, sAsyncFactory);
    private static HandlerThread sFileThread;
    /**
     * volatile so the double-checked lock in getFileThreadHandler never sees a Handler that is
     * only partly built.
     */
    private static volatile Handler sFileThreadHandler = null;
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured when the class is first loaded. isUiThread is only correct if ThreadManager is
     * first touched on the main thread.
     */
    private static Thread sUiThread = Thread.currentThread();

    /**
     * Queues tasks first in, first out, and lets only one run at a time on the shared pool. Each
     * task is wrapped so that its finally block submits the next task, even if it throws. mActive
     * is non-null while a task is submitted or running.
     */
    public static class SerialExecutor implements Executor {
        Runnable mActive;
        final Queue<Runnable> mTasks = new LinkedList<>();

        /**
         * Private, so instances come from newSerialExecutor.
         */
        private SerialExecutor() {
        }

        public synchronized void execute(final Runnable r) {
            this.mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle. Otherwise the running task's finally block picks up
            // this one.
            if (this.mActive == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized together with execute so the queue and mActive always change as one. An
         * empty poll sets mActive to null, and the next execute then restarts the chain.
         */
        public synchronized void scheduleNext() {
            this.mActive = this.mTasks.poll();
            if (this.mActive != null) {
                ThreadManager.sAsyncExecutor.execute(this.mActive);
            }
        }
    }

    public static class WrapRunnable implements Runnable {
        private Runnable mTarget;

        public WrapRunnable(Runnable runnable) {
            this.mTarget = runnable;
        }

        /**
         * Tries the this$0 field that inner and anonymous classes carry as a reference to their
         * outer instance, and returns that instance's class name. Lambdas and static classes lack
         * the field, so the runnable's own class name is used instead.
         */
        private String getClassTag() {
            try {
                Field this0 = this.mTarget.getClass().getDeclaredField("this$0");
                this0.setAccessible(true);
                return this0.get(this.mTarget).getClass().getName();
            } catch (Exception e) {
                return this.mTarget.getClass().getName();
            }
        }

        /**
         * A null target does nothing. If the target throws, nothing is logged. Example: in debug
         * mode, a UI task that takes 450 ms is over 300, so it logs and shows a toast.
         */
        public void run() {
            if (this.mTarget != null) {
                long t1 = SystemClock.elapsedRealtime();
                this.mTarget.run();
                long consume = SystemClock.elapsedRealtime() - t1;
                LogUtils.d(ThreadManager.TAG, getClassTag() + " cost: " + consume);
                // The check runs on the thread that executes the task. The literal limits 300 and
                // 6000 match TIME_UI_ALARM and TIME_ASYNC_ALARM.
                if (ThreadManager.isUiThread()) {
                    if (consume > 300 && CommonAgent.isDebugMode()) {
                        BmToast.show(getClassTag() + "耗时超过 " + ThreadManager.TIME_UI_ALARM + " ms, 需要优化");
                    }
                } else if (consume > 6000 && CommonAgent.isDebugMode()) {
                    BmToast.show(getClassTag() + "耗时超过 " + ThreadManager.TIME_ASYNC_ALARM + " ms, 请检查代码逻辑");
                }
            }
        }
    }

    public static void executeOnAsyncThread(Runnable r) {
        if (CommonAgent.isDebugMode()) {
            sAsyncExecutor.execute(new WrapRunnable(r));
        } else {
            sAsyncExecutor.execute(r);
        }
    }

    public static void executeOnAsyncThreadDelay(Runnable r, long delay) {
        Runnable runnable;
        if (CommonAgent.isDebugMode()) {
            runnable = new WrapRunnable(r);
        } else {
            runnable = r;
        }
        // The delay is in milliseconds. Wrapping happens now, so the timing covers only the run
        // itself, not the wait.
        sAsyncExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static void executeOnFileThread(Runnable r) {
        if (CommonAgent.isDebugMode()) {
            getFileThreadHandler().post(new WrapRunnable(r));
        } else {
            getFileThreadHandler().post(r);
        }
    }

    public static void executeOnUiThread(Runnable r) {
        if (CommonAgent.isDebugMode()) {
            getUiThreadHandler().post(new WrapRunnable(r));
        } else {
            getUiThreadHandler().post(r);
        }
    }

    public static void executeOnUiThreadDelay(Runnable r, long delay) {
        if (CommonAgent.isDebugMode()) {
            getUiThreadHandler().postDelayed(new WrapRunnable(r), delay);
        } else {
            getUiThreadHandler().postDelayed(r, delay);
        }
    }

    public static ScheduledExecutorService getAsyncExecutor() {
        return sAsyncExecutor;
    }

    /**
     * Double-checked locking creates the file thread only on first use. This class starts it once
     * and never quits it, so every caller shares one serial thread.
     */
    public static Handler getFileThreadHandler() {
        if (sFileThreadHandler == null) {
            synchronized (ThreadManager.class) {
                if (sFileThreadHandler == null) {
                    sFileThread = new HandlerThread("file_io");
                    sFileThread.start();
                    sFileThreadHandler = new Handler(sFileThread.getLooper());
                }
            }
        }
        return sFileThreadHandler;
    }

    public static Handler getUiThreadHandler() {
        return sUiHandler;
    }

    /**
     * Keep-alive is one second. All tasks share the fixed factory's thread names.
     */
    private static ScheduledThreadPoolExecutor initThreadExecutor(int coreSize, int maxSize, ThreadFactory factory) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(coreSize, factory);
        executor.setMaximumPoolSize(maxSize);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        // Replaces the default rejection with an exception whose message names a class, found the
        // same way getClassTag finds it, and the executor's state. A scheduled pool rejects only
        // after it is shut down.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                String key;
                try {
                    Field this0 = r.getClass().getDeclaredField("this$0");
                    this0.setAccessible(true);
                    key = this0.get(r).getClass().getName();
                } catch (Exception e) {
                    key = r.getClass().getName();
                }
                throw new RejectedExecutionException(new StringBuilder().append("Task ").append(key).append(" rejected from ").append(executor.toString()).toString());
            }
        });
        return executor;
    }

    /**
     * Compares the current thread with the thread captured when the class was loaded.
     */
    public static boolean isUiThread() {
        return Thread.currentThread() == sUiThread;
    }

    /**
     * Each call returns a separate queue. Tasks within one queue never overlap, but different
     * queues can run at the same time on the pool.
     */
    public static Executor newSerialExecutor() {
        return new SerialExecutor();
    }
}
