/*
 * Narrows application-wide activity lifecycle events to the one Activity held in mActivity,
 * forwarding each match to a no-argument hook for subclasses to override. Matching is by
 * reference, so other activities, and every event while none is set, are ignored. The destroy hook
 * unregisters this callback, so overrides should call super.
 */
package com.sankuai.waimai.daltavo.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 专门用于Mach持有Activity实例的生命周期监听
 */
public class SingleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Null matches nothing because framework callbacks pass non-null activities.
     */
    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity == mActivity) {
            onActivityCreated();
        }
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        if (activity == mActivity) {
            onActivityStarted();
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        if (activity == mActivity) {
            onActivityResumed();
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        if (activity == mActivity) {
            onActivityPaused();
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        if (activity == mActivity) {
            onActivityStopped();
        }
    }

    /**
     * Save-state events are never forwarded, even for the held activity.
     */
    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == mActivity) {
            onActivityDestroyed();
        }
    }


    public void onActivityCreated() {

    }

    public void onActivityStarted() {

    }

    public void onActivityResumed() {

    }

    public void onActivityPaused() {

    }

    public void onActivityStopped() {

    }

    /**
     * Unregisters via the held activity's Application so no events arrive after destruction;
     * mActivity itself stays set.
     */
    public void onActivityDestroyed() {
        // Reads the field once so the check and the call use one reference.
        Activity activity = mActivity;
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
