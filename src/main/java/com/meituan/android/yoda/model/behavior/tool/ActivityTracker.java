package com.meituan.android.yoda.model.behavior.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the application and its resumed activity (held weakly) for the behaviour collector.
 */
public final class ActivityTracker {
    private static Application application;
    private static WeakReference<Activity> current;
    private static Application.ActivityLifecycleCallbacks callbacks;

    private ActivityTracker() {
    }

    /** Starts tracking the activities of this application; a second call does nothing. */
    public static synchronized void register(Application app) {
        if (callbacks != null || app == null) {
            return;
        }
        application = app;
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getCurrentActivity() == activity) {
                    current = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public static synchronized Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    public static synchronized Application getApplication() {
        return application;
    }

    /** Stops tracking and forgets the application and activity. */
    public static synchronized void release() {
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacks = null;
        application = null;
        current = null;
    }
}
