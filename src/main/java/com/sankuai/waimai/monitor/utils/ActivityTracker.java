/*
 * Keeps lifecycle-driven references to the Activity most recently started or resumed, in two
 * ResourceHolder slots fed by one ActivityLifecycleCallbacks object. register attaches that object
 * to an Application, and ErrorCodeReporter.init does this through the shared instance. Both slots
 * are set on start and on resume. stateTracker is cleared when its Activity stops, and
 * resumeTracker when its Activity is destroyed, each only if it still holds that same Activity.
 */
package com.sankuai.waimai.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dianping.nvnetwork.shark.monitor.longlink.ResourceHolder;

/**
 * 通过 {@link Application.ActivityLifecycleCallbacks} 记录当前启动或前台的 Activity
 */
public final class ActivityTracker {

    public final ActivityLifecycleTracker lifecycleCallbacks;

    public ActivityTracker() {
        this.lifecycleCallbacks = new ActivityLifecycleTracker();
    }


    public static ActivityTracker instance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public final void register(Application application) {
        // A null application is ignored, so init called with a null app registers no callbacks.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Nullable
    public final void refreshCurrentActivity() {
        ActivityLifecycleTracker activityLifecycleCallbacks = this.lifecycleCallbacks;
        Activity stateActivity = (Activity) activityLifecycleCallbacks.stateTracker.getTarget();
    }

    public static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        public final ResourceHolder stateTracker;
        public final ResourceHolder resumeTracker;

        {
            this.stateTracker = new ResourceHolder(2);
            this.resumeTracker = new ResourceHolder(2);
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            ResourceHolder resumeTracker = this.resumeTracker;
            // Compared by reference, so an Activity destroyed after another one started leaves the
            // newer one recorded.
            if (((Activity) resumeTracker.getTarget()) == activity) {
                resumeTracker.setActivity(null);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity obj) {
            stateTracker.setActivity(obj);
            resumeTracker.setActivity(obj);
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // Start and resume both write both slots, so whichever of these events came last
            // decides the recorded Activity.
            stateTracker.setActivity(activity);
            resumeTracker.setActivity(activity);
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            ResourceHolder stateTracker = this.stateTracker;
            // When navigating from A to B, B starts before A stops, so this reference check keeps
            // B recorded instead of clearing the slot.
            if (((Activity) stateTracker.getTarget()) == activity) {
                stateTracker.setActivity(null);
            }
        }
    }
}
