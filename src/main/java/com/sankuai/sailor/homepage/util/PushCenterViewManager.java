/*
 * Keeps one push notification banner on whichever Activity is in front. attachView posts an
 * AttachViewTask to the UI thread, and removeView detaches the banner and clears notifyView and
 * activityRef. The callbacks from registerLifecycle move the banner to the top Activity when its
 * host is destroyed. If no usable top Activity exists, attachPending is set, and the next created
 * Activity receives a fresh banner. All of this state lives in the lazily created shared instance,
 * and migration happens only after registerLifecycle has been called.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.view.PushNotifyView;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.lang.ref.WeakReference;

public final class PushCenterViewManager {

    private static final String TAG = "PushCenterViewManager";

    //页面上保留的view实例
    public PushNotifyView notifyView;

    //记录当前宿主Activity
    public WeakReference<Activity> activityRef;

    /**
     * Set when the host was destroyed with no Activity to move to; onActivityCreated clears it and
     * attaches a new banner.
     */
    public boolean attachPending = false;

    public static PushCenterViewManager instance;

    /**
     * Created on the first call and returned on every later call.
     */
    public static PushCenterViewManager getInstance() {
        if (instance == null) {
            instance = new PushCenterViewManager();
        }
        return instance;
    }

    //横幅View是否已经展示
    public final boolean hasView() {
        return notifyView != null;
    }

    //将View挂载在Activity上
    public final void attachView(Activity activity, PushNotifyView view) {
        // Posting rather than attaching directly keeps view changes on the UI thread; the work,
        // including the same-host check, happens later in AttachViewTask.run.
        ThreadUtils2.runOnUiThread(new AttachViewTask(this, activity, view));
    }

    public static void removeView(PushCenterViewManager manager) {
        try {
            // If the host Activity has already been collected, nothing is removed from a
            // container, but the fields below are still cleared.
            if (manager.activityRef != null && manager.activityRef.get() != null && manager.notifyView != null) {
                Activity activity = manager.activityRef.get();
                // 获取当前窗口的 Content 容器
                ViewGroup contentView = activity.findViewById(android.R.id.content);

                // Removes only when the banner's parent is this content container, so a view
                // already moved elsewhere is left in place.
                if (contentView != null && manager.notifyView.getParent() == contentView) {
                    contentView.removeView(manager.notifyView);
                    SailorUtils.logWarnWithTagCopy(TAG, "Removed from: " + activity);
                }
            }

            // 清理状态
            manager.notifyView = null;
            manager.activityRef = null;

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "removeViewFromCurrentHost error", e);
        }
    }

    public final void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                SailorUtils.logWarnWithTagCopy(TAG, activity + " onActivityCreated savedInstanceState=" + savedInstanceState);
                // The flag is cleared before attaching, so only the first Activity created after a
                // failed migration gets the banner.
                if (attachPending) {
                    attachPending = false;
                    PushNotifyView view = new PushNotifyView(activity);
                    attachView(activity, view);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the destruction of the current host matters; other Activities finishing
                // leave the banner alone.
                if (activityRef != null && activityRef.get() == activity) {
                    SailorUtils.logWarnWithTagCopy(TAG, activity + " Host activity destroyed");
                    removeView(PushCenterViewManager.this);
                    // 尝试迁移到当前此时的顶部 Activity
                    Activity top = MyActivityManager.INSTANCE.getCurrentActivity();
                    // The destroyed host is excluded even if it is still reported as the current
                    // Activity.
                    if (top != null && !top.isFinishing() && !top.isDestroyed() && top != activity) {
                        SailorUtils.logWarnWithTagCopy(TAG, "Migrating view to: " + top);
                        // 重新创建一个 View 实例迁移到新 Activity
                        PushNotifyView view = new PushNotifyView(top);
                        attachView(top, view);
                    } else {
                        attachPending = true;
                        SailorUtils.logWarnWithTagCopy(TAG, "No valid top activity to migrate");
                    }
                }
            }
        });
    }
}
