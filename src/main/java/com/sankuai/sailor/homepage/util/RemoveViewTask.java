/*
 * Holds the activity weakly and the view strongly. When run, it does nothing if the activity has
 * been collected or the view is not attached to a window.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

/** 在 Activity 仍存活时，将已附着的 View 从其内容根布局中移除 */
public final class RemoveViewTask implements Runnable {

    public final WeakReference<Activity> activityRef;
    public final View view;

    public RemoveViewTask(WeakReference<Activity> activityRef, View view) {
        this.activityRef = activityRef;
        this.view = view;
    }

    @Override
    public void run() {
        View v = view;
        Activity activity = activityRef.get();
        if (activity != null) {
            try {
                // Any exception from the attach check or the removal is swallowed, so run never
                // throws to its caller.
                if (ViewCompat.isAttachedToWindow(v)) {
                    FrameLayout rootView = activity.findViewById(android.R.id.content);
                    rootView.removeView(v);
                }
            } catch (Exception e) {
                // 忽略移除失败
            }
        }
    }
}
