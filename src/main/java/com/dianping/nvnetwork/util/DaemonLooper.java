/*
 * Lazily starts one HandlerThread named "daemon" and hands out its Looper. getLooper reads the
 * reference without a lock and calls startThread only while it is empty; startThread checks again
 * under the class lock, so racing first calls start a single thread. notStarted is cleared just
 * before start, so the thread is started at most once.
 */
package com.dianping.nvnetwork.util;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class DaemonLooper {
    public static final AtomicBoolean notStarted = new AtomicBoolean(true);
    public static final AtomicReference<HandlerThread> thread = new AtomicReference<>();

    // Looper of the shared daemon thread, or the main looper if that thread could not be started
    public static Looper getLooper() {
        AtomicReference<HandlerThread> threadReference = thread;
        if (threadReference.get() == null) {
            startThread();
        }
        HandlerThread handlerThread = threadReference.get();
        // HandlerThread.getLooper waits until the started thread has prepared its Looper, so the
        // caller never receives null here.
        return handlerThread == null ? Looper.getMainLooper() : handlerThread.getLooper();
    }

    public static synchronized void startThread() {
        synchronized (DaemonLooper.class) {
            AtomicReference<HandlerThread> threadReference = thread;
            if (threadReference.get() == null) {
                HandlerThread handlerThread = new HandlerThread("daemon");
                AtomicBoolean startFlag = notStarted;
                if (startFlag.get()) {
                    startFlag.set(false);
                    handlerThread.start();
                    threadReference.set(handlerThread);
                }
            }
        }
    }
}
