/*
 * Static helpers around activity and fragment lifetime, plus a package name lookup. The liveness
 * test requires the activity to be non-null, not finishing and not destroyed, and the fragment
 * check, finish and snackbar helpers all build on it.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.ClientSwitcher;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public final class ActivityUtils2 {
    public static String getCurrentPackageName() {
        // The switched client config takes precedence over the app context, so a configured
        // package name replaces the real one.
        ClientSwitcher.Config currentConfig = ClientSwitcher.currentConfig;
        if (currentConfig != null) {
            return currentConfig.packageName;
        }
        Context context = PushLogger.getContext();
        // With no config and no context, the fallback is an empty string rather than null.
        return context != null ? context.getPackageName() : "";
    }

    public static boolean isActivityAlive(@Nullable FragmentActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isFragmentAlive(@Nullable Fragment fragment) {
        // A fragment counts as alive only when it is attached and its host activity passes
        // isActivityAlive. A null or detached fragment returns false before getActivity is read.
        return fragment != null && fragment.isAdded() && isActivityAlive(fragment.getActivity());
    }

    public static void finishActivity(@Nullable FragmentActivity activity) {
        // Null, finishing or destroyed activities are skipped, so finish is only called on a live
        // one.
        if (isActivityAlive(activity)) {
            activity.finish();
        }
    }

    public static void showToast(@Nullable FragmentActivity activity) {
        String message = "privacy numbers length==null || names length == null";
        if (TextUtils.isEmpty(message)) return;
        // The snackbar is only built when the activity can still host a view.
        if (isActivityAlive(activity)) {
            new SnackbarBuilder(activity, message, 0).show();
        }
    }
}
