/*
 * Holds process-wide callback resources: a Handler bound to the main looper, and a thread pool
 * created with 4 core threads, a maximum of 16, a 60-second keep-alive and an unbounded queue,
 * which is handed to rx.schedulers.a_2.b once. createTask gives each new Item the same main
 * handler. runOnMainThread picks between running inline and posting.
 */
package com.dianping.dataservice.mapi.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.bindingx.core.internal.q;
import com.dianping.dataservice.mapi.impl.TaskRunner;
import com.dianping.nvnetwork.Request;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class MApiCallbackDispatcher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ThreadPoolExecutor callbackExecutor = JarvisExecutors.createThreadPool(
            "mapi-pcs-callback-thread",
            4,
            16,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>()
    );
    static {
        // Executes once at class initialization, before any static method of this class can run.
        rx.schedulers.a_2.b(callbackExecutor);
    }

    public static Item createTask(Request request) {
        return new Item(mainHandler, request);
    }

    public static void subscribeCallback(rx.h handler, TaskRunner runner) {
        Observable.just(1)
                .A(handler)
                .K(new q(runner));
    }

    public static void runOnMainThread(Runnable runnable) {
        // A caller already on the main thread runs the work synchronously, so it has finished when
        // this method returns; from any other thread it is queued on the main looper and runs
        // later.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
