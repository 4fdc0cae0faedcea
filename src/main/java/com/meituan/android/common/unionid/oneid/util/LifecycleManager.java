package com.meituan.android.common.unionid.oneid.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's started activities, so that the SDK knows whether the app is in the foreground.
 */
public final class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static volatile boolean registered;
    private static int startedCount;

    private LifecycleManager() {
    }

    /** Registers once a process, on the application that the context belongs to. */
    public static synchronized void register(Context context) {
        if (registered || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleManager());
        registered = true;
    }

    public static synchronized boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (LifecycleManager.class) {
            startedCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (LifecycleManager.class) {
            if (startedCount > 0) {
                startedCount--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
