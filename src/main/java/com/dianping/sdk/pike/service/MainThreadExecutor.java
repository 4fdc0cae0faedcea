/*
 * Delivers packet callbacks and monitor tasks on the Android main thread. postFailure, postSuccess
 * and postMonitor wrap their arguments in runnables and pass them to post. post runs the runnable
 * inline when the caller is already on the main looper and otherwise queues it on a Handler bound
 * to that looper.
 */
package com.dianping.sdk.pike.service;

import android.os.Handler;
import android.os.Looper;

import com.dianping.nvnetwork.shark.monitor.MonitorTaskRunnable;
import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.PikeCallback;

import java.util.HashMap;

public final class MainThreadExecutor {
    public final Handler handler;

    public MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The volatile field lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    public static volatile MainThreadExecutor instance=null;

    public static MainThreadExecutor getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    public final void postFailure(final PacketCallback callback, final int code, final String message) {
        post(new FailureRunnable(callback, code, message));
    }

    public final void postSuccess(final PacketCallback callback, final String body) {
        post(new SuccessRunnable(callback, body));
    }


    public final void postMonitor(PikeCallback result, final HashMap map) {
        post(new MonitorTaskRunnable(result, map));
    }

    // Runs directly when already on the main thread, otherwise posts to it
    public final void post(final Runnable action) {
        Handler h = this.handler;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // An inline run finishes before post returns, and any exception it throws reaches the
            // caller of post.
            action.run();
        } else {
            h.post(action);
        }
    }
}
