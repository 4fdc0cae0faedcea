/*
 * Keeps SkyeyeCore.PageState.currentPageName set to the class name of the most recently created or
 * resumed activity. The report code uses this name as its fallback business name.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.meituan.Lifecycle.ActivityLifecycleAdapter;

public final class ActivityTracker extends ActivityLifecycleAdapter {
    /**
     * Activities of this class are ignored, so passing through it leaves the name of the real page
     * in place.
     */
    private static final String ARBITER_LOADING_ACTIVITY = "com.sankuai.meituan.router.ArbiterLoadingActivity";

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (TextUtils.equals(ARBITER_LOADING_ACTIVITY, activity.getClass().getName())) {
                return;
            }
            SkyeyeCore.PageState.currentPageName = activity.getClass().getName();
        } catch (Exception ignored) {
        }
    }

    /**
     * Updating on resume as well restores the name when the user returns to an earlier activity.
     * Exceptions are caught so they do not propagate into the lifecycle callback.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            if (TextUtils.equals(ARBITER_LOADING_ACTIVITY, activity.getClass().getName())) {
                return;
            }
            SkyeyeCore.PageState.currentPageName = activity.getClass().getName();
        } catch (Exception ignored) {
        }
    }

}
