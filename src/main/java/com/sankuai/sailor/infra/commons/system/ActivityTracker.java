/*
 * Tracks one current activity through a weak reference that callers set, and derives a page name
 * from it. lock guards both reading and replacing the reference. getCurrentPageName reads the
 * activity once through getCurrentActivity before classifying it.
 */
package com.sankuai.sailor.infra.commons.system;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.waimai.machpro.container.MPActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ActivityTracker {

    public static final ActivityTracker INSTANCE = new ActivityTracker();
    public  Object lock = new Object();
    /**
     * Weak so tracking never keeps a finished activity in memory; null until the first
     * setCurrentActivity.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Returns null if nothing has been set yet or the activity has been collected.
     */
    public final Activity getCurrentActivity() {
        Activity activity = null;
        synchronized (lock) {
            if (activityRef != null) {
                activity = activityRef.get();
            }
            return activity;
        }
    }

    public final void setCurrentActivity(Activity activity) {
        // A null argument is ignored, so the previous activity stays current.
        if (activity == null) {
            return;
        }
        synchronized (lock) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * MPActivity pages give their mach_bundle_name query parameter, which is null if that
     * parameter is absent; BaseKNBWebViewActivity gives "webview"; CourierMainActivity gives its
     * visible fragment's name; others give "other_" plus the class name, for example
     * "other_com.example.FooActivity"; with no activity the result is "unknown".
     */
    public final String getCurrentPageName() {
        String pageName = "unknown";
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return pageName;
        }
        if(currentActivity instanceof MPActivity){
            if (currentActivity.getIntent() != null) {
                Uri uri = currentActivity.getIntent().getData();
                if (uri != null) {
                    return uri.getQueryParameter("mach_bundle_name");
                }
            }
            return pageName;
        }
        if(currentActivity instanceof BaseKNBWebViewActivity){
            return "webview";
        }
        final ComponentName cn = currentActivity.getComponentName();
        if (cn != null) {
            final String className = cn.getClassName();
            if (TextUtils.equals(className, "com.sankuai.sailor.homepage.CourierMainActivity")) {
                pageName = scanHomePage(currentActivity, pageName);
            } else {
                pageName = "other_" + className;
            }
        }
        return pageName;
    }

    // Name of the first visible fragment of the home page, or the given default if none is visible.
    private String scanHomePage(Activity currentActivity, String defaultPageName) {
        final String tempPageName;
        List<Fragment> fragments = ((FragmentActivity) currentActivity).getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    // Only the first visible fragment in manager order counts: a SailorMPFragment
                    // gives its bundle name, and any other fragment gives "homepage".
                    if (fragment instanceof SailorMPFragment) {
                        tempPageName = ((SailorMPFragment) fragment).getBundleName();
                    } else {
                        tempPageName = "homepage";
                    }
                    return tempPageName;
                }
            }
        }
        return defaultPageName;
    }
}
