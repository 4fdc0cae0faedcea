/*
 * Click handler for the floating icon that brings the app back: it tries to move the app's first
 * task to the front and, when that is impossible, starts the package's launch activity in a new
 * task instead.
 */
package com.sankuai.sailor.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.List;

/**
 * Click handler shared by two targets. actionType selects the cast of target, so the type passed
 * in must match: 0 expects an OverlayManager; no other type is passed in.
 */
public final class OverlayActionListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public OverlayActionListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                OverlayManager overlayManager = (OverlayManager) this.target;
                Context context = overlayManager.context;
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                if (activityManager != null) {
                    // getAppTasks lists only this app's own tasks; an empty list means none
                    // survives, and the launch-intent path below is taken.
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    if (appTasks != null && !appTasks.isEmpty()) {
                        try {
                            appTasks.get(0).moveToFront();
                            return;
                        } catch (Throwable unused) {
                            SailorUtils.logWarnWithTag("Overlay", "moveToFront failed");
                        }
                    }
                }
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launchIntentForPackage != null) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity run
                    // from a context that is not an activity.
                    launchIntentForPackage.addFlags(268435456);
                    context.startActivity(launchIntentForPackage);
                    return;
                }
                // With no launch intent for the package the click does nothing.
                return;
            default:
                return;
        }
    }
}
