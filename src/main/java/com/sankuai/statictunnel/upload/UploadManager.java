/*
 * Queues upload requests and runs each as an UploadTask on a fixed-size pool, relaying results to
 * callers through the shared CallbackDispatcher. All bookkeeping of pending requests happens on
 * one dedicated HandlerThread. Enqueue and the success and failure callbacks each hop onto it
 * through runOnWorkerThread, so only that thread touches the unsynchronised pendingTasks list. A
 * request joins the list when submitted and leaves it on success, on failure or when submission
 * fails. The process-wide instance is built once, from the first config given.
 */
package com.sankuai.statictunnel.upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.sankuai.statictunnel.LogAndMonitor.StaticTunnelLog;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkHttpTunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.CallbackDispatcher;
import com.sankuai.statictunnel.download.DownloadResult;
import com.sankuai.statictunnel.download.DownloadResult.DownloadResultBuilder;
import com.sankuai.statictunnel.download.DownloadUtils;
import com.sankuai.statictunnel.utils.ConfigValidator;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadManager implements UploadTask.UploadTaskCallback {
    /**
     * Confined to workerThread; LinkedList is not thread-safe, so any new access must also go
     * through runOnWorkerThread.
     */
    public final LinkedList<UploadRequest> pendingTasks;
    public final HandlerThread workerThread;
    public final OkHttpTunnelClient client;
    public final CallbackDispatcher dispatcher;
    public final ThreadPoolExecutor executor;
    /**
     * Created lazily on the first call from off the worker thread; volatile together with the lock
     * in runOnWorkerThread means one Handler is built and seen by all threads.
     */
    public volatile Handler handler;
    public final TunnelConfig config;
    public static volatile UploadManager instance;

    /**
     * Double-checked locking on the DownloadUtils class object; only the first call's config takes
     * effect, and later arguments are ignored.
     */
    public static UploadManager getInstance(TunnelConfig config) {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new UploadManager(config);
                }
            }
        }
        return instance;
    }

    public UploadManager(TunnelConfig config) {
        ConfigValidator.validate(config);
        client = new OkHttpTunnelClient();
        client.init(config);
        this.pendingTasks = new LinkedList<>();
        this.config = config;
        TunnelMonitor.getInstance().setConfig(config);
        workerThread = new HandlerThread("st_upload_worker");
        // Started here, before any runOnWorkerThread call, because the HandlerThread's Looper is
        // only available once the thread runs.
        workerThread.start();

        int maxConcurrent = config.maxUploadConcurrent;

        if (config.isUseJarvis()) {
            executor = com.sankuai.android.jarvis.Jarvis.newThreadPoolExecutor("st_upload_jarvis", maxConcurrent, maxConcurrent,
                    60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        } else {
            UploadThreadFactory threadFactory = new UploadThreadFactory();
            threadFactory.counter = new AtomicInteger(0);
            executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 60, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
        }

        // Unlike the dispatcher's, the keep-alive here is 60 milliseconds, so with core timeout
        // enabled, upload threads exit almost as soon as the queue empties; the unbounded queue
        // keeps the pool at maxConcurrent threads.
        executor.allowCoreThreadTimeOut(true);
        // Shares the process-wide dispatcher, which keeps the config of whichever caller created
        // it first.
        dispatcher = CallbackDispatcher.getInstance(config);
        StaticTunnelLog.log2("UploadManager:" + hashCode() + ", config:" + config.toString());
    }

    @Override
    public final void onFailure(UploadRequest request, DownloadResult result) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // runOnWorkerThread normally brings this body onto workerThread, so this branch is
                // a guard that reports any other thread through StaticTunnelLog.
                if (workerThread != Thread.currentThread()) {
                    StaticTunnelLog.assertHandlerThread();
                }
                UploadCallback callback = request.getMonitor();
                dispatcher.dispatchFailure(callback, result);
                // The user callback is only queued on the dispatcher pool, so it may run after the
                // request has left pendingTasks.
                pendingTasks.remove(request);
            }
        });
    }

    @Override
    public final void onProgress(UploadRequest request, long progress, long total) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                UploadCallback callback = request.getMonitor();
                // Progress is forwarded without touching pendingTasks; the second value is
                // narrowed to int, so values above Integer.MAX_VALUE wrap.
                dispatcher.dispatchProgress(callback, progress, (int) total);
            }
        });
    }

    @Override
    public final void onSuccess(UploadRequest request, DownloadResult result) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (workerThread != Thread.currentThread()) {
                    StaticTunnelLog.assertHandlerThread();
                }
                UploadCallback callback = request.getMonitor();
                dispatcher.dispatchSuccess(callback, result);
                pendingTasks.remove(request);
            }
        });
    }

    /**
     * Runs the task inline when already on workerThread, so work posted from the worker itself
     * executes immediately and in call order; from any other thread it is posted to the worker's
     * queue and runs later.
     */
    public final void runOnWorkerThread(Runnable runnable) {
        if (workerThread == Thread.currentThread()) {
            runnable.run();
        } else {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) {
                        handler = new Handler(workerThread.getLooper());
                    }
                }
            }
            handler.post(runnable);
        }
    }

    public final void enqueue(final UploadRequest request) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The flag makes a second enqueue of the same object a no-op, even after it has
                // finished or failed to submit, because this class never clears it.
                if (request.enqueued) {
                    return;
                }
                request.enqueued = true;
                if (workerThread != Thread.currentThread()) {
                    StaticTunnelLog.assertHandlerThread();
                }

                // Also drops a request equal, by UploadRequest's equals, to one already pending.
                if (pendingTasks.contains(request)) {
                    return;
                }

                pendingTasks.add(request);
                UploadTask task = new UploadTask(client, request, config);
                // The manager itself receives the task's success, failure and progress reports,
                // through the overrides above.
                task.setCallback(UploadManager.this);
                try {
                    // execute can throw when the pool rejects the task or a thread cannot be
                    // created; the catch turns any such Throwable into a failure with status
                    // -5106, so the caller still gets a callback.
                    executor.execute(task);
                    StaticTunnelLog.log2("Task:" + request.hashCode() + " was added to upload map, runnable:" + task.hashCode());
                } catch (Throwable e) {
                    Exception exception = new Exception("execute fail, may OOM");
                    String msg = "Task:" + request.hashCode() + " execute fail, msg:" + e.getMessage();
                    DownloadResultBuilder builder = new DownloadResult.DownloadResultBuilder();
                    builder.setError(exception);
                    builder.setStatusCode(-5106);
                    DownloadResult result = builder.build();
                    StaticTunnelLog.logException(exception, msg);
                    if (workerThread != Thread.currentThread()) {
                        StaticTunnelLog.assertHandlerThread();
                    }
                    UploadCallback callback = request.getMonitor();
                    dispatcher.dispatchFailure(callback, result);
                    // Removing the request keeps pendingTasks limited to requests whose task was
                    // actually handed to the pool.
                    pendingTasks.remove(request);
                }

            }
        });
    }
}
