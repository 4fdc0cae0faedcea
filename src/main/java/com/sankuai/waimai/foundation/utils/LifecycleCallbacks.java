/*
 * Watches the activity lifecycle for the ToastTracker's pending request and redisplays its message
 * on a newly resumed activity, but only within 1000 ms of when the request was shown. After that
 * window the request is dropped. Only resume and destroy are handled, and destroy merely clears an
 * expired request.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final ToastTracker tracker;

    public LifecycleCallbacks(final ToastTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onActivityCreated(final Activity activity,
            final Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        if (tracker.current == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The window is measured from the original show time, which re-showing does not reset. A
        // request shown at t and resumed into a recreated activity at t+400 ms is shown again; at
        // t+1200 ms it is cleared instead.
        if (now - tracker.current.startTime > 1000) {
            tracker.current = null;
            return;
        }
        WeakReference<Activity> ref = tracker.current.activityRef;
        if (ref != null) {
            Activity previous = ref.get();
            // Resuming the same activity that already displayed the message does not show it
            // twice.
            if (previous == activity) {
                return;
            }
        }
        tracker.current.activityRef = new WeakReference<>(activity);
        ToastUtils.showToast(activity, tracker.current.message);
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity,
            final Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        if (tracker.current == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - tracker.current.startTime > 1000) {
            tracker.current = null;
            return;
        }
    }
}
