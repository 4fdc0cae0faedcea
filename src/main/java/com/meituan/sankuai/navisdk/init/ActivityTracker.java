/*
 * Holds a weak reference to the current activity, kept up to date by the ActivityLifecycleListener
 * that register installs on the application.
 */
package com.meituan.sankuai.navisdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Activity跟踪
 *
 */
public final class ActivityTracker {
    /**
     * Null before any resume and after the tracked activity is destroyed, and get() can also
     * return null, so readers must check both.
     */
    public static WeakReference<Activity> currentActivity;

    /**
     * Does nothing unless the application context is an Application; each call adds another
     * listener.
     */
    public static void register(Context context) {
        if (context.getApplicationContext() instanceof Application) {
            Application app = (Application) context.getApplicationContext();
            final ActivityLifecycleListener listener = new ActivityLifecycleListener();
            app.registerActivityLifecycleCallbacks(listener);
        }
    }
}
