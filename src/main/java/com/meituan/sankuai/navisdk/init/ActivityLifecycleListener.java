/*
 * Keeps ActivityTracker.currentActivity pointing at the most recently resumed activity and clears
 * it when that same activity is destroyed; the other lifecycle callbacks do nothing.
 */
package com.meituan.sankuai.navisdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Activity监听器
 *
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        WeakReference<Activity> current = ActivityTracker.currentActivity;
        if (current == null) {
            return;
        }
        // Only the tracked activity clears the field. If A is resumed, then B is resumed, and A is
        // destroyed, B stays tracked.
        if (activity == current.get()) {
            ActivityTracker.currentActivity = null;
        }
    }


    /**
     * Each resume replaces the reference. The weak reference keeps the tracker from holding a
     * destroyed activity alive.
     */
    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        ActivityTracker.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
