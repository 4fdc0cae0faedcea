/*
 * Counts activities between start and stop to tell when the app enters or leaves the foreground.
 * It notifies AppLifecycleNotifier when the count rises from zero and when it falls back to zero.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of started activities not yet stopped. The callbacks clamp it so it never stays below
     * zero.
     */
    public int activityCount;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Only resets a value that is zero or below. A positive count is left unchanged here.
        if (this.activityCount <= 0) {
            this.activityCount = 0;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // Example: count 0 with a first start calls onForeground and leaves count 1. A second
        // start makes it 2 with no notification.
        if (this.activityCount <= 0) {
            this.activityCount = 0;
            com.meituan.android.mrn.utils.AppLifecycleNotifier.getInstance().onForeground();
        }
        this.activityCount++;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // Example: count 1 drops to 0 and calls onBackground. A stop with count 0 gives -1, which
        // is reset to 0, and onBackground is called again.
        int i = this.activityCount - 1;
        this.activityCount = i;
        if (i <= 0) {
            this.activityCount = 0;
            com.meituan.android.mrn.utils.AppLifecycleNotifier.getInstance().onBackground();
        }
    }
}
