package com.dianping.base.push.pushservice.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The push SDK's background thread for reports and token work. */
public final class PushExecutors {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "push-worker");
            t.setDaemon(true);
            return t;
        }
    });

    public static ExecutorService getInstance() {
        return executor;
    }
}
