package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * How the first-frame monitor names a page: its activity's class name, and the page path that the remote
 * config's page lists match.
 */
public abstract class PagePathHelper {

    private final WeakReference<Activity> activity;
    private final String activityClassName;
    private double sample = 1;

    protected PagePathHelper(@NonNull Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.activityClassName = activity.getClass().getName();
    }

    public Activity getActivity() {
        return activity.get();
    }

    @NonNull
    public String getActivityClassName() {
        return activityClassName;
    }

    public abstract String getPagePath();

    /** Whether the page has a path of its own besides its class name. */
    public boolean hasSpecialPagePath() {
        return false;
    }

    public String getConfigPagePath() {
        return "";
    }

    /** The sample rate that picked this page. */
    public void withSample(double sample) {
        this.sample = sample;
    }

    /** A native page: named by its activity's class. */
    public static class NativePathHelper extends PagePathHelper {

        public NativePathHelper(@NonNull Activity activity) {
            super(activity);
        }

        @Override
        public String getPagePath() {
            return getActivityClassName();
        }
    }
}
