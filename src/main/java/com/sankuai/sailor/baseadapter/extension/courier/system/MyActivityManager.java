/*
 * Holds the current activity through a weak reference, so this tracker never keeps an activity
 * alive after it is released elsewhere.
 */
package com.sankuai.sailor.baseadapter.extension.courier.system;

import android.app.Activity;

import com.dianping.networklog.Logan;

import java.lang.ref.WeakReference;

public final class MyActivityManager {
    public static final MyActivityManager INSTANCE = new MyActivityManager();

    public WeakReference<Activity> currentActivity;

    /**
     * Returns null when nothing has been set, the activity has been garbage-collected, or the
     * activity is finishing or destroyed.
     */
    public final Activity getCurrentActivity() {
        Activity activity = null;
        if (currentActivity != null) {
            activity = currentActivity.get();
        }
        if (activity == null) {
            return null;
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        } else {
            return activity;
        }
    }

    /**
     * The activity must be non-null, because the log call dereferences it right after the
     * reference is stored.
     */
    public final void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
        Logan.w("MyActivityManager" + currentActivity.get().getClass().getSimpleName(), 3);
    }
}
