package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities for the metrics reports: currentActivity names the activity in
 * front (its class name), null until the first one resumes. Metrics.init registers it.
 */
public final class MetricsActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static volatile String currentActivity;

    private static final MetricsActivityLifecycleManager INSTANCE = new MetricsActivityLifecycleManager();
    private static Application registeredApplication;

    /**
     * Registers once per application.
     */
    public static synchronized void register(Application application) {
        if (registeredApplication != application) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registeredApplication = application;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getName();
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
