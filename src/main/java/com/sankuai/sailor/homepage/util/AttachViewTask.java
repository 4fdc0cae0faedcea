/*
 * Runnable that hosts a push notification banner on an Activity's content container;
 * PushCenterViewManager.attachView posts it to the UI thread. It reads and rewrites the manager's
 * notifyView and activityRef, the same state that removeView clears. After a successful run, those
 * two fields point at the new view and its host.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.view.PushNotifyView;

import java.lang.ref.WeakReference;

public final class AttachViewTask implements Runnable {
    public final Activity activity;
    public final PushNotifyView view;
    public final PushCenterViewManager manager;


    public AttachViewTask(PushCenterViewManager pushCenterViewManager, Activity activity, PushNotifyView view) {
        this.manager = pushCenterViewManager;
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void run() {
        try {
            // A finishing or destroyed Activity gets nothing attached, and the manager keeps its
            // current banner.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // 防重复：如果是同一 Activity 则跳过
            if (null != manager.activityRef && manager.activityRef.get() == activity) {
                // The passed-in view is dropped here, and the banner already on this Activity
                // stays.
                return;
            }

            // 先从旧宿主上移除已有的 View
            if (manager.notifyView != null) {
                PushCenterViewManager.removeView(manager);
            }

            // 获取当前页面的 ContentView
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            if (contentView == null) {
                // 找不到 contentView 时不处理
                return;
            }

            // 添加View
            manager.notifyView = view;
            manager.activityRef = new WeakReference<>(activity);

            // A View can have only one parent, and addView throws if it still has one, so it is
            // detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentView.addView(view);

            SailorUtils.logWarnWithTagCopy("PushCenterViewManager", "Attached to: " + activity);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("PushCenterViewManager", "attachView error", e);
        }
    }

}
