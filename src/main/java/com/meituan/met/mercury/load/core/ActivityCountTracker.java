/*
 * Counts activities between their start and stop callbacks to detect when the app moves between
 * foreground and background. On the first start it records the activity's class name and intent
 * data string in the static fields g and h of com.airbnb.lottie.utils.b, and resets both when the
 * count drops back to zero.
 */
package com.meituan.met.mercury.load.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityCountTracker implements Application.ActivityLifecycleCallbacks {
    public int startedCount = 0;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Only the change from zero to one started activities records values. A failure such as a
        // null intent is swallowed, so g may already be updated while h keeps its old value.
        if (++startedCount == 1 && activity != null) {
            try {
                com.airbnb.lottie.utils.b.g = activity.getClass().getName();
                String dataString = activity.getIntent().getDataString();
                if (dataString == null) {
                    dataString = "";
                }
                com.airbnb.lottie.utils.b.h = dataString;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // When the last started activity stops, g becomes the marker "background" and h becomes
        // empty.
        if (--startedCount == 0) {
            com.airbnb.lottie.utils.b.g = "background";
            com.airbnb.lottie.utils.b.h = "";
        }

    }
}
