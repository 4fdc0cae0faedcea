/*
 * Tracks whether the app has any started activity and tells registered listeners when it moves
 * between foreground and background. registerLifecycle attaches activity callbacks to the
 * Application. Each start or stop adjusts a started-activity count, and crossing between zero and
 * one sets the shared foreground flag and notifies listeners. Ui listeners run inline on the
 * callback thread, while the others run in one task per transition handed to the executor.
 * Registering can optionally pass the current state straight to the new listener.
 */
package com.meituan.android.common.locate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.mrn.utils.thread.MrnUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocateBus {
    /**
     * Static and volatile so it can be read from any thread. It is false until the first activity
     * start is seen, so a listener registered before that is treated as being in the background.
     */
    private static volatile boolean inForeground;

    /**
     * Holds plain background listeners, which are called from a task on the executor rather than
     * on the lifecycle callback thread.
     */
    private final ConcurrentLinkedQueue<BackgroundListener> backgroundListeners = new ConcurrentLinkedQueue();

    /**
     * Holds background listeners that implement UiBackgroundListener. The queue is chosen by an
     * instanceof test, and these are called directly inside the stop callback.
     */
    private final ConcurrentLinkedQueue<BackgroundListener> uiBackgroundListeners = new ConcurrentLinkedQueue();

    private final ConcurrentLinkedQueue<ForegroundListener> foregroundListeners = new ConcurrentLinkedQueue();

    private final ConcurrentLinkedQueue<ForegroundListener> uiForegroundListeners = new ConcurrentLinkedQueue();

    /**
     * Ensures the activity callbacks are attached at most once, even when several threads call
     * registerLifecycle.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    // number of currently started activities
    private int activityCount = 0;

    public static interface BackgroundListener {
        void onBackground();
    }

    /**
     * Marker interface: a background listener that implements it goes into the Ui queue and runs
     * inline instead of on the executor.
     */
    public static interface UiBackgroundListener extends BackgroundListener {
    }

    public static interface ForegroundListener {
        void onForeground();
    }

    public static interface UiForegroundListener extends ForegroundListener {
    }

    public boolean isForeground() {
        return inForeground;
    }

    /**
     * Gives one newly registered listener the current state. An object implementing both
     * interfaces gets exactly one of the two callbacks, the one that matches inForeground.
     * Exceptions are logged and swallowed, so registration itself never fails because of a
     * listener.
     */
    private void notifyIfNeeded(Object listener) {
        try {
            if (listener instanceof BackgroundListener && !inForeground) {
                ((BackgroundListener)listener).onBackground();
            }
            if (listener instanceof ForegroundListener && inForeground) {
                ((ForegroundListener)listener).onForeground();
            }
        } catch (Throwable t) {
            LocateLogger.log("LocateBus " + t.getLocalizedMessage(), 2);
        }
    }

    @MainThread
    private void notifyUiBackground() {
        // The flag is cleared before any listener runs, so a listener that calls isForeground
        // already sees false.
        inForeground = false;
        // A listener that throws is logged and skipped, and the remaining listeners are still
        // notified.
        for (BackgroundListener listener : this.uiBackgroundListeners) {
            try {
                listener.onBackground();
            } catch (Throwable t) {
                LocateLogger.log("LocateBus notifyPostUIBg failed: " + t.getMessage(),2);
            }
        }
        // The queue is read when the task runs, not when it is submitted. A listener added in
        // between is therefore also called, and these callbacks may arrive after later transitions
        // have happened on the main thread.
        executor.execute(new Runnable() {
            public void run() {
                LocateLogger.log("LocateBus notifyPostAsyncBg",2);
                for (BackgroundListener listener : backgroundListeners) {
                    try {
                        listener.onBackground();
                    } catch (Throwable t) {
                        LocateLogger.log("LocateBus notifyPostAsyncBg failed: " + t.getMessage(),2);
                    }
                }
            }
        });
    }

    /**
     * INSTANCE is created when getInstance first touches InstanceHolder. JVM class initialization
     * makes that creation happen once across threads.
     */
    public static class InstanceHolder {
        static LocateBus INSTANCE = new LocateBus();
    }

    public static LocateBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Uses the same instanceof test as registration, so the listener is removed from the queue it
     * was added to. Removing a listener that was never added has no effect.
     */
    public void unregisterForeground(@NonNull ForegroundListener listener) {
        if (listener instanceof UiForegroundListener) {
            this.uiForegroundListeners.remove(listener);
        } else {
            this.foregroundListeners.remove(listener);
        }
    }

    /**
     * Defaults to notifying the listener right away if the app is already in the foreground.
     */
    public void registerForeground(@NonNull ForegroundListener listener) {
        registerForeground(listener, true);
    }

    @MainThread
    private void notifyUiForeground() {
        inForeground = true;
        for (ForegroundListener listener : this.uiForegroundListeners) {
            try {
                listener.onForeground();
            } catch (Throwable t) {
                LocateLogger.log("LocateBus notifyUIForeground failed: " + t.getMessage(),2);
            }
        }
        executor.execute(new Runnable() {
            public void run() {
                LocateLogger.log("LocateBus notifyAsyncForeground",2);
                for (ForegroundListener listener : foregroundListeners) {
                    try {
                        listener.onForeground();
                    } catch (Throwable t) {
                        LocateLogger.log("LocateBus notifyAsyncForeground failed: " + t.getMessage(),2);
                    }
                }
            }
        });
    }

    /**
     * A listener added twice is stored twice. It is then called twice per transition and needs two
     * unregister calls to be removed completely.
     */
    public void registerForeground(@NonNull ForegroundListener listener, boolean onStartNotifyIfNeeded) {
        if (listener instanceof UiForegroundListener) {
            this.uiForegroundListeners.add(listener);
        } else {
            this.foregroundListeners.add(listener);
        }
        if (onStartNotifyIfNeeded) {
            notifyIfNeeded(listener);
        }
    }

    /**
     * Runs the loops over the non-Ui listener queues for both transitions.
     */
    private final Executor executor = MrnUtils.createExecutor("Locate-AppBus");

    @AnyThread
    public void registerLifecycle(@NonNull Application application) {
        // Only the caller that flips registered from false to true attaches callbacks. Later
        // calls, with the same or another Application, do nothing.
        if (this.registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

                public void onActivityStarted(@NonNull Activity activity) {
                    // Example: A starts (count 1, foreground notified), B starts on top (2,
                    // nothing), A stops (1, nothing), B stops (0, background notified).
                    activityCount++;
                    // first started activity: app came to the foreground
                    if (activityCount == 1) {
                        notifyUiForeground();
                    }
                }

                public void onActivityResumed(@NonNull Activity activity) {}

                public void onActivityPaused(@NonNull Activity activity) {}

                public void onActivityStopped(@NonNull Activity activity) {
                    activityCount--;
                    // no started activity left: app went to the background
                    if (activityCount <= 0) {
                        // Clamps the count to zero, for example after a stop for an activity that
                        // started before registration, so the next start still reaches 1 and
                        // signals foreground. Every stop that leaves the count at or below zero
                        // notifies background again.
                        activityCount = 0;
                        notifyUiBackground();
                    }
                }

                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

                public void onActivityDestroyed(@NonNull Activity activity) {}
            });
        }
    }

    public void unregisterBackground(@NonNull BackgroundListener listener) {
        if (listener instanceof UiBackgroundListener) {
            this.uiBackgroundListeners.remove(listener);
        } else {
            this.backgroundListeners.remove(listener);
        }
    }

    /**
     * Routing and duplicate handling match registerForeground. Passing true calls onBackground
     * immediately when the app is not currently in the foreground.
     */
    @AnyThread
    public void registerBackground(@NonNull BackgroundListener listener, boolean onStartNotifyIfNeeded) {
        if (listener instanceof UiBackgroundListener) {
            this.uiBackgroundListeners.add(listener);
        } else {
            this.backgroundListeners.add(listener);
        }
        if (onStartNotifyIfNeeded) {
            notifyIfNeeded(listener);
        }
    }

}
