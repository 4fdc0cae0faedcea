/*
 * One entry of ActivityTracker's page stack: the activity reference plus the bundle name, page
 * info and scheme params copied when the activity was created.
 */
package com.sankuai.waimai.machpro.router;

import android.app.Activity;

import com.sankuai.waimai.machpro.base.MachMap;

import java.lang.ref.WeakReference;

/**
 * Holds one tracked activity weakly, so the record never keeps a destroyed activity alive. DaltaVo
 * fields are filled only for MPActivity.
 */
public final class PageRecord {
    /**
     * Only markDaltaVoPage ever sets this flag, and nothing clears it again.
     */
    public boolean daltaVoPage;
    public final WeakReference<Activity> activityRef;
    public String bundleName;
    public MachMap pageInfo;
    public MachMap schemeParams;

    public PageRecord(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    public final Activity getActivity() {
        return this.activityRef.get();
    }

    public final String getBundleName() {
        return this.bundleName;
    }

    public final MachMap getPageInfo() {
        return this.pageInfo;
    }

    public final MachMap getSchemeParams() {
        return this.schemeParams;
    }

    /**
     * True once the activity is collected or destroyed; getPageStack and finishPages use this to
     * skip dead pages.
     */
    public final boolean isFinished() {
        Activity activity = this.activityRef.get();
        return activity == null || activity.isDestroyed();
    }

    public final boolean isDaltaVoPage() {
        return this.daltaVoPage;
    }

    public final void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public final void markDaltaVoPage() {
        this.daltaVoPage = true;
    }

    public final void setPageInfo(MachMap machMap) {
        this.pageInfo = machMap;
    }

    public final void setSchemeParams(MachMap machMap) {
        this.schemeParams = machMap;
    }
}
