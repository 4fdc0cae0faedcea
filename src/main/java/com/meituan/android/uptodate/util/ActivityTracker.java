/*
 * Keeps a weak reference to the most recently started or resumed activity, so callers can show UI
 * on it without keeping it alive. The singleton's callbacks must first be registered on the
 * Application; until then getTopActivity returns null. Upgrade dialog activities are ignored, and
 * destroying the held activity clears the reference.
 */
package com.meituan.android.uptodate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.upgrade.UpgradeDialogActivity;

import java.lang.ref.WeakReference;

/**
 * 跟踪并持有最顶层的 Activity。
 */
@SuppressWarnings("WeakerAccess")
public final class ActivityTracker {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * tracker.
     */
    public static volatile ActivityTracker instance;

    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public final void register(Application application) {
        // Until this runs, no lifecycle events arrive and the holder stays empty.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * @return 获取当前顶层 Activity，已被回收或 null 时返回 null
     */
    public final Activity getTopActivity() {
        return lifecycleCallbacks.activityRef.getReference();
    }

    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public final WeakHolder<Activity> activityRef = new WeakHolder<>();

        @Override
        public final void onActivityResumed(Activity activity) {
            // UpgradeDialogActivity is skipped so the dialog never becomes the tracked top
            // activity; the screen under it stays the target.
            if (!(activity instanceof UpgradeDialogActivity)) {
                activityRef.setReference(activity);
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            if (!(activity instanceof UpgradeDialogActivity)) {
                activityRef.setReference(activity);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            Activity reference = activityRef.getReference();
            // Compared by identity: if a newer activity is already tracked, destroying an older
            // one leaves the newer reference in place.
            if (reference == activity) {
                activityRef.setReference(null);
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }

    public static final class WeakHolder<T> {
        public WeakReference<T> reference;

        /**
         * @return 获取持有的对象, 已被回收或null时返回null
         */
        public final T getReference() {
            return reference != null ? reference.get() : null;
        }

        public final void setReference(T reference) {
            // A null argument clears the field rather than wrapping null, so getReference takes
            // its null branch.
            if (reference == null) {
                this.reference = null;
            } else {
                this.reference = new WeakReference<>(reference);
            }
        }
    }
}
