/*
 * Tracks the last two resumed activities and routes activity results back to per-request
 * listeners. Once its lifecycle callback is registered on the Application, every resume shifts the
 * current activity into the previous slot, and destroying an activity drops its listeners.
 * startActivityForResult picks a random request code, launches the intent, then stores the
 * listener under that activity and code. The host activity must forward its own onActivityResult
 * here, which fires the matching listener once and removes it.
 */
package com.meituan.banma.csi.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.csi.utils.CsiUtils;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.WeakHashMap;

public class CsiActivityManager {
    public static final String TAG = "CsiActivityManager";
    /**
     * Eagerly created; getInstance returns this same object.
     */
    private static CsiActivityManager sInstance = new CsiActivityManager();
    /**
     * Most recently resumed activity; null until the first resume after
     * registerActivityLifecycleCallbacks.
     */
    @Nullable
    private WeakReference<Activity> mCurActivity;
    /**
     * The activity that was current before the latest resume; it equals mCurActivity's activity
     * when the same activity resumes twice in a row.
     */
    @Nullable
    private WeakReference<Activity> mPreActivity;
    private Application.ActivityLifecycleCallbacks callback =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // The old current slot must be saved before it is overwritten. Example: A
                    // resumes (cur A, pre null), then TransDialogActivity T resumes (cur T, pre
                    // A).
                    mPreActivity = mCurActivity;
                    mCurActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Pending result listeners of this activity are discarded, so they never fire
                    // after it is destroyed.
                    mActivityEventListeners.remove(activity);
                }
            };
    /**
     * Per activity, a map from request code to one-shot listener; keys are weak, so an entry also
     * goes once its activity is no longer strongly reachable.
     */
    private WeakHashMap<Activity, SparseArray<ActivityEventListener>> mActivityEventListeners = new WeakHashMap<>();
    private Random random = new Random();

    private CsiActivityManager() {
    }

    public static CsiActivityManager getInstance() {
        return sInstance;
    }

    /**
     * A null activity or listener is ignored. A second listener with the same code on the same
     * activity replaces the first. The map update is handed to ThreadManager.executeOnUiThread
     * rather than done inline.
     */
    public void addActivityEventListener(Activity activity, int requestCode, ActivityEventListener listener) {
        if (activity != null && listener != null) {
            ThreadManager.executeOnUiThread(() -> {
                SparseArray<ActivityEventListener> eventListeners = mActivityEventListeners.get(activity);
                if (eventListeners == null) {
                    eventListeners = new SparseArray<>();
                    mActivityEventListeners.put(activity, eventListeners);
                }

                eventListeners.put(requestCode, listener);
            });
        }
    }

    /**
     * Returns a random value from 1000 to 1999 inclusive. Two pending requests on one activity can
     * therefore draw the same code, and the later listener then replaces the earlier one.
     */
    public int genRequestCode() {
        return random.nextInt(1000) + 1000;
    }

    /**
     * 主要给dialog使用
     * curActivity可用时直接使用curActivity
     * 否则当前层是TransDialogActivity或者DialogFragmentHostActivity时，使用上一层的activity
     */
    @Nullable
    public Activity getAvailableActivityForDialog() {
        Activity curActivity = getCurActivity();
        if (curActivity != null) {
            return curActivity;
        }
        if (mCurActivity == null || mCurActivity.get() == null) {
            return null;
        }
        // Reached only when the current activity is still referenced but failed the availability
        // check. Only these two class names fall back: a closing T with an available A in the
        // previous slot returns A, while any other class returns null.
        String shortClass = mCurActivity.get().getClass().getSimpleName();
        boolean useLast = TextUtils.equals(shortClass, "TransDialogActivity")
                || TextUtils.equals(shortClass, "DialogFragmentHostActivity");
        if (useLast && mPreActivity != null) {
            final Activity preActivity = mPreActivity.get();
            if (CsiUtils.isActivityAvailable(preActivity)) {
                LogUtils.d(TAG, ("当前" + shortClass + "即将被关闭，使用上一层的")
                        .concat(preActivity.getClass().getSimpleName()));
                return preActivity;
            }
        }
        return null;
    }

    @Nullable
    public Activity getCurActivity() {
        // Returns null before any resume has been seen, and also when the activity is gone or
        // fails CsiUtils.isActivityAvailable.
        if (mCurActivity == null) {
            return null;
        }
        Activity curActivity = mCurActivity.get();
        if (CsiUtils.isActivityAvailable(curActivity)) {
            return curActivity;
        } else {
            return null;
        }
    }

    /**
     * Must be called from the host activity's onActivityResult, because lifecycle callbacks do not
     * receive results. A code with no listener is ignored. The listener is removed only after it
     * returns; if it throws, the exception is logged and the listener stays.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if (mActivityEventListeners.isEmpty()) {
                return;
            }
            SparseArray<ActivityEventListener> eventListeners = mActivityEventListeners.get(activity);
            if (eventListeners == null || eventListeners.size() == 0) {
                return;
            }
            ActivityEventListener listener = eventListeners.get(requestCode);
            if (listener == null) {
                return;
            }
            listener.onActivityResult(resultCode, data);
            eventListeners.remove(requestCode);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
    }

    /**
     * Until this runs, no activity is tracked, so getCurActivity and getAvailableActivityForDialog
     * return null.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * The launch happens before the listener is stored. If launching throws, onStartActivityFail
     * gets the exception and nothing is stored.
     */
    public void startActivityForResult(Activity activity, Intent intent, ActivityCallback listener) {
        try {
            int requestCode = genRequestCode();
            activity.startActivityForResult(intent, requestCode);
            addActivityEventListener(activity, requestCode, listener);
        } catch (Exception e) {
            listener.onStartActivityFail(e);
        }
    }

    /**
     * Receives one result for the request code it was stored under; data may be null.
     */
    public interface ActivityEventListener {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Adds a hook for a launch that failed before any result could arrive.
     */
    public interface ActivityCallback extends ActivityEventListener {
        void onStartActivityFail(Exception e);
    }
}
