/*
 * Keeps a process-wide holder that tracks recent foreground activities through activity lifecycle
 * callbacks. ActivityCallbacks writes two references as lifecycle events arrive, and the holder's
 * getters read them back. Starting or resuming an activity records it in both references. Stopping
 * clears the resumed reference and destroying clears the alive one, each only when it still points
 * at that activity. Both stay empty unless the callbacks object is registered with an Application.
 */
package com.sankuai.waimai.foundation.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dianping.nvtunnelkit.ext.RaceIpHandler;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;

public final class ActivityHolder {
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public final RaceIpHandler resumedRef;
        public final RaceIpHandler aliveRef;

        public ActivityCallbacks() {
            this.resumedRef = new RaceIpHandler();
            this.aliveRef = new RaceIpHandler();
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            SerialExecutor logExecutor = LogUtils2.executor;
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
            SerialExecutor logExecutor = LogUtils2.executor;
            // The identity check stops a late destroy of an older activity from clearing a newer
            // one that is already recorded.
            if(((Activity)this.aliveRef.getTarget()) == activity) {
                this.aliveRef.setActivity(null);
            }
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
            SerialExecutor logExecutor = LogUtils2.executor;
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
            SerialExecutor logExecutor = LogUtils2.executor;
            this.resumedRef.setActivity(activity);
            this.aliveRef.setActivity(activity);
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
            SerialExecutor logExecutor = LogUtils2.executor;
            // Recording on start as well as on resume lets the getters see an activity before it
            // reaches the resumed state.
            this.resumedRef.setActivity(activity);
            this.aliveRef.setActivity(activity);
        }

        @Override  // android.app.Application$ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
            SerialExecutor logExecutor = LogUtils2.executor;
            // Only the resumed reference is cleared here, so a stopped but not yet destroyed
            // activity is still returned by getAliveActivity.
            if(((Activity)this.resumedRef.getTarget()) == activity) {
                this.resumedRef.setActivity(null);
            }
        }
    }

    public static ActivityHolder instance;
    public final ActivityCallbacks callbacks;

    public ActivityHolder() {
        this.callbacks = new ActivityCallbacks();
    }

    /**
     * Creates the holder on the first call; later calls return that same instance.
     */
    public static ActivityHolder getInstance() {
        if(ActivityHolder.instance == null) {
            ActivityHolder.instance = new ActivityHolder();
        }
        return ActivityHolder.instance;
    }

    @Nullable
    public final Activity getAliveActivity() {
        return (Activity)this.callbacks.aliveRef.getTarget();
    }

    /**
     * Null before any activity starts, and after the recorded activity stops until another one
     * starts or resumes.
     */
    @Nullable
    public final Activity getResumedActivity() {
        return (Activity)this.callbacks.resumedRef.getTarget();
    }
}
