/*
 * Runs UploadCallback notifications on a shared fixed-size thread pool, so success, failure and
 * progress callbacks execute on pool threads rather than on the thread that reports them. A lazily
 * created process-wide instance owns the pool. Each dispatch method wraps its arguments in a small
 * Runnable and submits it, and each Runnable skips the call when its callback is null. With more
 * than one pool thread, callbacks for the same upload can run concurrently and out of submission
 * order.
 */
package com.sankuai.statictunnel.common;

import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.download.DownloadResult;
import com.sankuai.statictunnel.upload.UploadCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallbackDispatcher {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * dispatcher to other threads.
     */
    public static volatile CallbackDispatcher instance;
    public final ThreadPoolExecutor executor;

    /**
     * Only the first call's config is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static CallbackDispatcher getInstance(TunnelConfig config) {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher(config);
                }
            }
        }
        return instance;
    }

    public CallbackDispatcher(TunnelConfig config) {
        // Used as both core and maximum size. Because the queue below is unbounded, the pool never
        // grows past the core size, so this is the real thread count and must be at least one for
        // ThreadPoolExecutor to accept it.
        int maxConcurrent = config.dispatcherMaxConcurrent;

        if (config.isUseJarvis()) {
            executor = com.sankuai.android.jarvis.Jarvis.newThreadPoolExecutor("st_dispatcher_jarvis", maxConcurrent, maxConcurrent,
                    60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        } else {
            // The counter is assigned before the pool can ask for a thread, because newThread
            // dereferences it.
            DispatcherThreadFactory threadFactory = new DispatcherThreadFactory();
            threadFactory.counter = new AtomicInteger(0);
            executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
        }

        // Lets even core threads exit after 60 idle seconds, so an idle dispatcher holds no
        // threads; the next dispatch starts a new one.
        executor.allowCoreThreadTimeOut(true);
    }

    public final void dispatchSuccess(UploadCallback callback, DownloadResult result) {
        executor.execute(new SuccessCallbackTask(callback, result));
    }

    public final void dispatchFailure(UploadCallback callback, DownloadResult result) {
        executor.execute(new FailureCallbackTask(callback, result));
    }

    public final void dispatchProgress(UploadCallback callback, long total, int progress) {
        executor.execute(new ProgressCallbackTask(callback, total, progress));
    }

    public static final class SuccessCallbackTask implements Runnable {
        public final UploadCallback monitor;
        public final DownloadResult result;

        public SuccessCallbackTask(UploadCallback monitor, DownloadResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public final void run() {
            if (monitor != null) {
                monitor.onSuccess(result);
            }
        }
    }

    public static final class FailureCallbackTask implements Runnable {
        public final UploadCallback monitor;
        public final DownloadResult result;

        public FailureCallbackTask(UploadCallback monitor, DownloadResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public final void run() {
            if (monitor != null) {
                monitor.onFailure(result);
            }
        }
    }

    public static final class ProgressCallbackTask implements Runnable {
        public final UploadCallback monitor;
        public final long total;
        public final int progress;

        public ProgressCallbackTask(UploadCallback monitor, long total, int progress) {
            this.monitor = monitor;
            this.progress = progress;
            this.total = total;
        }

        @Override
        public final void run() {
            if (monitor != null) {
                monitor.onProgress(progress, total);
            }
        }
    }

    public static final class DispatcherThreadFactory implements ThreadFactory {
        public AtomicInteger counter;

        @Override
        public final Thread newThread(Runnable r) {
            // Throws NullPointerException if counter was never set. Each new thread takes the next
            // number, giving st_dispatcher#1, st_dispatcher#2 and so on.
            return new Thread(r, "st_dispatcher#" + counter.incrementAndGet());
        }
    }
}
