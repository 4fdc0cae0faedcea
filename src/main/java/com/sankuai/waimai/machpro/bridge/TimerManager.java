/*
 * Runs JS timers. schedule posts a delayed message to a shared timer thread, and that thread's
 * callback hands the TimerRunnable to the main handler or a worker handler. The runnable
 * reschedules itself if it repeats, then posts the JS callback to the callback's own JS handler.
 * Live timers are tracked by id in timers through weak references, which cancel uses to remove
 * pending messages and posts.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sankuai.waimai.daltavo.debug.MPDebugReporter;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerManager {
    /**
     * Set only by the Handler constructor; it stays null with the default constructor.
     */
    public Handler callbackHandler;
    public Handler timerHandler;
    /**
     * Static, so every TimerManager shares one timer thread; initTimerThread replaces it if it has
     * died.
     */
    public static HandlerThread timerThread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ConcurrentHashMap timers;
    public final TimerMessageCallback messageCallback = new TimerMessageCallback();
    /**
     * Incremented before use in schedule, so the first id is 1 and 0 is never issued.
     */
    public long timerIdCounter = 0;
    public boolean useWorkerThread = false;

    public final class TimerMessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Timer messages are marked with what 1. Returning false lets Handler also call its
            // own handleMessage, which does nothing for a plain Handler.
            if (message.what != 1) return false;
            Object obj = message.obj;
            if (!(obj instanceof TimerRunnable)) return false;
            // Chooses the thread that run executes on: the callback handler when it is off the
            // main looper, otherwise the main handler.
            if (useWorkerThread) {
                callbackHandler.post((TimerRunnable) obj);
            } else {
                mainHandler.post((TimerRunnable) obj);
            }
            return false;
        }
    }

    public final class TimerRunnable implements Runnable {
        /**
         * Delay before the first run and, for repeating timers, the period between runs.
         */
        public final long interval;
        public final MPJSCallBack callback;
        public final long timerId;
        public final boolean repeat;

        public TimerRunnable(MPJSCallBack callBack, long timerId, boolean repeat, long interval) {
            this.callback = callBack;
            this.timerId = timerId;
            this.repeat = repeat;
            this.interval = interval;
        }

        @Override
        public final void run() {
            // A repeating timer queues its next message first; if cancel has already removed its
            // id, that message is withdrawn again by its token, which ends the chain.
            if (this.repeat) {
                Message obtainMessage = timerHandler.obtainMessage(1);
                obtainMessage.obj = this;
                timerHandler.sendMessageDelayed(obtainMessage, this.interval);
                if (!timers.containsKey(this.timerId)) {
                    timerHandler.removeCallbacksAndMessages(this);
                }
            } else {
                // A one-shot timer drops its entry here, so a later cancel on its id finds
                // nothing.
                timers.remove(this.timerId);
            }
            final MPJSCallBack callBack = this.callback;
            // The JS callback runs on its own JS handler, not on the thread running this method; a
            // null callback or handler skips the call, but a repeating timer has already
            // rescheduled.
            if (callBack != null && callBack.getJSHandler() != null) {
                callBack.getJSHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        MPDebugReporter.sendDebugMessage("timerCallback");
                        TimerRunnable.this.callback.invoke(null);
                        MPDebugReporter.resetNetworkState();
                    }
                });
            }
        }
    }

    public TimerManager() {
        initTimerThread();
    }

    /**
     * Worker mode is set only when the handler's looper is not the main one; a handler on the main
     * looper delivers like the default constructor.
     */
    public TimerManager(Handler handler) {
        initTimerThread();
        callbackHandler = handler;
        if (handler.getLooper() != Looper.getMainLooper()) {
            useWorkerThread = true;
        }
    }

    /**
     * This removes pending timer-thread messages whose obj is this runnable, plus any copy already
     * posted to the main handler or the callback handler.
     */
    public final void cancel(long timerId) {
        WeakReference weakReference = (WeakReference) timers.remove(Long.valueOf(timerId));
        if (!(weakReference == null || weakReference.get() == null)) {
            timerHandler.removeCallbacksAndMessages(weakReference.get());
            mainHandler.removeCallbacks((Runnable) weakReference.get());
            if (callbackHandler != null) {
                callbackHandler.removeCallbacks((Runnable) weakReference.get());
            }
        }
    }

    /**
     * Each manager gets its own Handler and a fresh map on the shared thread, so removals by token
     * or null only affect this manager's messages.
     */
    public final void initTimerThread() {
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new HandlerThread("MathPro_Timer");
            timerThread.start();
        }
        timerHandler = new Handler(timerThread.getLooper(), this.messageCallback);
        this.timers = new ConcurrentHashMap();
    }

    public final void cancelAll() {
        // A null token removes every pending message of this manager's timerHandler; runnables
        // already posted to the main or callback handler are not touched, and timers keeps its
        // entries.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Example: with delay 100 and repeat true, the first call returns id 1 and fires after 100 ms,
     * then every 100 ms. The map holds only a WeakReference; the pending Message keeps the
     * runnable reachable.
     */
    public final long schedule(MPJSCallBack callBack, long delay, boolean repeat) {
        this.timerIdCounter++;
        Message obtainMessage = timerHandler.obtainMessage(1);
        TimerRunnable timerRunnable = new TimerRunnable(callBack, this.timerIdCounter, repeat, delay);
        obtainMessage.obj = timerRunnable;
        timerHandler.sendMessageDelayed(obtainMessage, delay);
        this.timers.put(Long.valueOf(this.timerIdCounter), new WeakReference(timerRunnable));
        return this.timerIdCounter;
    }
}
