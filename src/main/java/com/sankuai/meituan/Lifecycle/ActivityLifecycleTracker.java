/*
 * Tracks which activities are started to tell listeners when the app as a whole enters the
 * foreground or background. Started activities sit in a weak-keyed set. The first start on an
 * empty set signals foreground, and the stop that empties it signals background. A destroy that
 * arrives while the set is empty notifies the destroy listeners. The singleton and the last
 * resumed activity's class name are shared through static fields.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;

import androidx.camera.camera2.internal.StringAndListSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityLifecycleTracker extends ActivityLifecycleAdapter {
    public static volatile ActivityLifecycleTracker instance;
    public static String currentActivityName;
    public final List<ForegroundListener> foregroundListeners = StringAndListSteps.newCopyOnWriteList();
    public final List<DestroyListener> destroyListeners = StringAndListSteps.newCopyOnWriteList();
    /**
     * Weak keys let an activity that has been garbage-collected leave the set without a stop
     * callback, so the set can become empty without firing background.
     */
    public final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Double-checked locking on a volatile field creates at most one instance and publishes it
     * fully to other threads.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    public final void addForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListeners.add(foregroundListener);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (this.startedActivities.isEmpty()) {
            for (DestroyListener onDestroy : this.destroyListeners) {
                onDestroy.onDestroy();
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Emptiness is checked before the add, so only the first start fires foreground: if A
        // starts and then B starts, only A's start notifies.
        if (this.startedActivities.isEmpty()) {
            for (ForegroundListener foregroundListener : new ArrayList<>(this.foregroundListeners)) {
                if (foregroundListener != null) {
                    foregroundListener.applicationEnterForeground();
                }
            }
        }
        this.startedActivities.add(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // The remove must succeed, so a stop for an activity that was never added or was already
        // collected notifies no one.
        if (!this.startedActivities.isEmpty() && this.startedActivities.remove(activity) && this.startedActivities.isEmpty()) {
            for (ForegroundListener foregroundListener : new ArrayList<>(this.foregroundListeners)) {
                if (foregroundListener != null) {
                    foregroundListener.applicationEnterBackground();
                }
            }
        }
    }
}
