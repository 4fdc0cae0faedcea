package com.sankuai.sailor.baseadapter.extension.courier.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.waimai.daltavo.base.MachArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in start order, and among them the routers: those that host a Mach
 * bundle. SailorApplication registers it once.
 */
public final class MachPageStack implements Application.ActivityLifecycleCallbacks {

    private static final MachPageStack INSTANCE = new MachPageStack();

    public final List<Activity> activities = new ArrayList<>();
    public final List<Activity> routers = new ArrayList<>();

    public static MachPageStack getInstance() {
        return INSTANCE;
    }

    /** A page on the stack that hosts a Mach bundle. */
    public interface BundleNameProvider extends CourierRouter.BundleNameProvider {
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    public synchronized int getActivityCount() {
        return activities.size();
    }

    /** Finishes every open page of the bundle; false when none was open. */
    public synchronized boolean finishBundle(String bundleName) {
        boolean found = false;
        for (Activity router : new ArrayList<>(routers)) {
            if (TextUtils.equals(bundleName, ((BundleNameProvider) router).getBundleName())) {
                router.finish();
                found = true;
            }
        }
        return found;
    }

    public synchronized boolean hasInspectionSubmitPage() {
        return getOpenBundles().contains("mach_pro_sailor_d_inspection_submit");
    }

    /** The bundle names of the open Mach pages, oldest first. */
    public synchronized MachArray getOpenPages() {
        MachArray pages = new MachArray();
        for (String bundleName : getOpenBundles()) {
            pages.add(bundleName);
        }
        return pages;
    }

    private List<String> getOpenBundles() {
        List<String> bundles = new ArrayList<>();
        for (Activity router : routers) {
            bundles.add(((BundleNameProvider) router).getBundleName());
        }
        return bundles;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        if (activity instanceof BundleNameProvider) {
            routers.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        routers.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
