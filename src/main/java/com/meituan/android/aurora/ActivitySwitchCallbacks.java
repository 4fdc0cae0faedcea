package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks that also tell when the whole app goes to the foreground (first activity started) and to
 * the background (last activity stopped).
 */
public abstract class ActivitySwitchCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    public void onForeground() {
    }

    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
