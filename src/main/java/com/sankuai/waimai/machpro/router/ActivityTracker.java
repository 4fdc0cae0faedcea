/*
 * Keeps a stack of page records, one per created activity, kept current by lifecycle callbacks
 * once register has been called with the application. onActivityCreated pushes a record, copying
 * the bundle name, scheme params and page info from an MPActivity. onActivityDestroyed removes the
 * newest record for that activity. getPageStack and getActivityRefs read the list oldest first,
 * and finishPages pops records from the top and finishes their activities.
 */
package com.sankuai.waimai.machpro.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.MPActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityTracker {

    public static volatile ActivityTracker instance;
    /**
     * Holds PageRecord objects, with index 0 the oldest page and the last index the newest.
     */
    public final ArrayList activityRecords = new ArrayList();
    public final ActivityCallbacks lifecycleCallbacks = new ActivityCallbacks();

    public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        private ActivityCallbacks() {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            // Every activity gets a record; only MPActivity instances also get DaltaVo fields.
            PageRecord activityRecord = new PageRecord(activity);
            if (activity instanceof MPActivity) {
                MPActivity mPActivity = (MPActivity) activity;
                activityRecord.setBundleName(mPActivity.getBundleName());
                activityRecord.markDaltaVoPage();
                activityRecord.setSchemeParams(mPActivity.getSchemeParams());
                activityRecord.setPageInfo(mPActivity.getPageInfo());
            }
            ActivityTracker.this.activityRecords.add(activityRecord);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
            ActivityTracker activityTracker = ActivityTracker.this;
            // Searches from the newest record downward. For example, with records [A, B, C] and B
            // destroyed, the search checks C, then matches B at index 1 and removes it.
            if (activityTracker.activityRecords.size() > 0) {
                // Search from the top of the stack for the destroyed activity's record.
                int size = activityTracker.activityRecords.size() - 1;
                while (true) {
                    if (size < 0) {
                        size = -1;
                        break;
                    }
                    PageRecord activityRecord2 = (PageRecord) activityTracker.activityRecords.get(size);
                    // A record whose activity has already been collected returns null here and
                    // never matches, so it stays in the list; getPageStack skips it as finished.
                    if (activityRecord2 != null && activityRecord2.getActivity() == activity) {
                        break;
                    } else {
                        size--;
                    }
                }
                // If no record matches, the list is left unchanged.
                if (size > -1) {
                    activityTracker.activityRecords.remove(size);
                }
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
        }
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Skips finished records. An MPActivity's page info is read fresh from the live activity;
     * other activities supply the record's stored value, which onActivityCreated fills only for
     * MPActivity.
     */
    public final MachArray getPageStack() {
        MachArray machArray = new MachArray();
        for (int i = 0; i < this.activityRecords.size(); i++) {
            PageRecord activityRecord = (PageRecord) this.activityRecords.get(i);
            if (!activityRecord.isFinished()) {
                MachMap machMap = new MachMap();
                machMap.put("schemeParams", activityRecord.getSchemeParams());
                machMap.put("bundleName", activityRecord.getBundleName());
                if (activityRecord.getActivity() instanceof MPActivity) {
                    machMap.put("pageInfo", ((MPActivity) activityRecord.getActivity()).getPageInfo());
                } else {
                    machMap.put("pageInfo", activityRecord.getPageInfo());
                }
                machMap.put("isDaltaVoPage", Boolean.valueOf(activityRecord.isDaltaVoPage()));
                machArray.add(machMap);
            }
        }
        return machArray;
    }

    /** The tracked activities, oldest first, held weakly (MRN's page stack reads them). */
    public final ArrayList<WeakReference<Activity>> getActivityRefs() {
        // Reuses each record's own weak reference, so entries may already be cleared when read.
        ArrayList<WeakReference<Activity>> refs = new ArrayList<>(this.activityRecords.size());
        for (Object record : this.activityRecords) {
            refs.add(((PageRecord) record).activityRef);
        }
        return refs;
    }

    /**
     * Activities created before this call never get records.
     */
    public final void register(Application application) {
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Pops records from the top but never index 0, so the bottom page always stays. Records whose
     * activity is already finished are dropped without counting toward the number to close. For
     * example, with [A, B, C, D], a count of 2, and C destroyed: D is finished, C is dropped, B is
     * finished, and A remains. The method returns true whenever it is asked to close at least one
     * page and more than one record exists, even if fewer activities were finished.
     */
    public final boolean finishPages(int i) {
        if (i > 0 && this.activityRecords.size() > 1) {
            for (int size = this.activityRecords.size() - 1; size >= 1; size--) {
                if (i > 0) {
                    PageRecord activityRecord = (PageRecord) this.activityRecords.remove(size);
                    if (!activityRecord.isFinished()) {
                        activityRecord.getActivity().finish();
                        i--;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
