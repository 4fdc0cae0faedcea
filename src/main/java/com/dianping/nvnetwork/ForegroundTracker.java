/*
 * Tracks how many activities are started across the application and uses that count to mark
 * NetworkConfig as foreground or background. Each start adds one and each stop removes one. Only a
 * start that brings the count to 1 or a stop that brings it to 0 calls
 * NetworkConfig.setBackground, and only while ConfigManager2's lifecycleTrackingEnabled flag is
 * set. The tracker must be registered as lifecycle callbacks for the count to change at all.
 */
package com.dianping.nvnetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; both callbacks clamp
     * it so it does not go below zero.
     */
    public int startedCount;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(@NonNull Activity activity) {
        int i = this.startedCount;
        // A count below 1, including a negative one, is reset so that a start always yields
        // exactly 1. For example, 0 becomes 1 and -2 becomes 1, and both trigger the foreground
        // switch.
        if (i < 1) {
            this.startedCount = 1;
        } else {
            this.startedCount = i + 1;
        }
        // first started activity: the app has come to the foreground
        if (this.startedCount == 1 && ConfigManager2.getInstance().lifecycleTrackingEnabled) {
            NetworkConfig.setBackground(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(@NonNull Activity activity) {
        int i = this.startedCount;
        // A stop at a count of 0 or less stays at 0 instead of going negative. That stop still
        // reaches the check below and reports background again.
        if (i < 1) {
            this.startedCount = 0;
        } else {
            this.startedCount = i - 1;
        }
        // no started activity left: the app has gone to the background
        if (this.startedCount == 0 && ConfigManager2.getInstance().lifecycleTrackingEnabled) {
            NetworkConfig.setBackground(true);
        }
    }
}
