package com.meituan.android.mrn.engine;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * A job on an activity held weakly: it does nothing once the activity is gone or finishing. Type 1
 * shows an alert with the given title and an OK button.
 */
public final class ActivityRunnable implements Runnable {
    public final WeakReference<Activity> activityRef;
    public final String title;
    public final int taskType;

    public ActivityRunnable(WeakReference<Activity> activityRef, String title, int taskType) {
        this.activityRef = activityRef;
        this.title = title;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (taskType == 1) {
            new AlertDialog.Builder(activity).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
