package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * How the first-frame monitor names a page: its activity's class name, its page path, and the path that the
 * remote config's page lists match when the page has one of its own (DaltaVoPathHelper: the bundle it shows).
 */
public class PagePathHelper {

    protected final Activity activity;
    private double sample = 1;

    protected PagePathHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @NonNull
    public String getActivityClassName() {
        return activity.getClass().getName();
    }

    /** A page without a path of its own is named by its activity's class. */
    public String getPagePath() {
        return getActivityClassName();
    }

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

    /** A native page. */
    public static class NativePathHelper extends PagePathHelper {

        public NativePathHelper(@NonNull Activity activity) {
            super(activity);
        }
    }
}
