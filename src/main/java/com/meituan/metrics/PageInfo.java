/*
 * Weakly holds the current activity and, optionally, a fragment, so a page can be queried for an
 * interface without keeping either alive. getInterface checks the activity first, then the
 * fragment, and returns the first one whose class is assignable to the requested type, or null.
 */
package com.meituan.metrics;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class PageInfo {

    private WeakReference<Activity> activityWeakReference;
    private WeakReference<Object> fragmentWeakReference;

    public PageInfo(Activity activity) {
        setActivity(activity);
    }

    public <T> T getInterface(Class<T> clazz) {
        Activity activity = activityWeakReference.get();
        if(activity != null && clazz.isAssignableFrom(activity.getClass())) {
            return (T) activity;
        }
        // The fragment reference stays null until setFragment is called, so it is guarded here,
        // unlike the activity reference.
        Object fragment = fragmentWeakReference != null ? fragmentWeakReference.get() : null;
        if (fragment != null && clazz.isAssignableFrom(fragment.getClass())) {
            return (T) fragment;
        }
        return null;
    }

    public void setActivity(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public void setFragment(Object fragment) {
        fragmentWeakReference = new WeakReference<>(fragment);
    }
}
