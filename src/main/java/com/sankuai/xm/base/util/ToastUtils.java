/*
 * Shows short messages as snackbars attached to an Activity, with a chosen duration, gravity and
 * optional icon. The entry points funnel into showToastOnMainThread, which drops a null context
 * and, off the main thread, hands the work to ThreadScheduler; showToastWithGravity then resolves
 * an Activity, skips when none is valid or the text is empty, and builds the snackbar.
 */
package com.sankuai.xm.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.xm.base.lifecycle.LifecycleHelper;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

public final class ToastUtils {

    /**
     * 显示居中的文案吐司.
     *
     * @param context 上下文环境.
     * @param msg     要显示的文案内容.
     */
    public static void showToast(Context context, String msg) {
        showToastOnMainThread(context, msg, -1, Gravity.CENTER, null);
    }

    /**
     * 显示资源文案吐司
     *
     * @param context     上下文环境.
     * @param msgResId    要显示的文案内容的资源ID.
     */
    public static void showResToast(@StringRes int msgResId, Context context) {
        // Passes -1 as duration, the same value showToast uses.
        showResToastWithDuration(context, msgResId, -1);
    }

    public static void showResToastWithDuration(final Context context, @StringRes final int msgResId, final int duration) {
        if (context == null) {
            return;
        }
        // Only a null context is checked; an ID that is not a string resource makes getString
        // throw.
        String msg = context.getResources().getString(msgResId);
        showToastOnMainThread(context, msg, duration, Gravity.CENTER, null);
    }

    public static void showToastAtBottom(Context context, int duration, String msg) {
        showToastOnMainThread(context, msg, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, null);
    }

    public static void showToastOnMainThread(final Context context, final String msg, final int duration, final int gravity, final View icon) {
        if (context == null)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToastWithGravity(context, msg, duration, gravity, icon);
                }
            });
        } else {
            showToastWithGravity(context, msg, duration, gravity, icon);
        }
    }

    public static void showToastWithGravity(Context context, String msg, int duration, int gravity, View icon) {
        Activity activity = ActivityUtils.findActivity(context);
        if (activity == null)
            activity = LifecycleHelper.getInstance().getTopActivity();
        if (!ActivityUtils.isActivityValid(activity) || CommonUtils2.isEmpty(msg))
            return;
        // -10000 表示按文案长度选择时长：10字以上 0，否则 -1
        if (duration == -10000) {
            // Strictly greater: a 10-character message keeps -1, an 11-character one gets 0.
            if (msg.length() > 10)
                duration = 0;
            else
                duration = -1;
        }
        SnackbarBuilder suggesttionSnackbar = SnackbarBuilder.make(activity, msg, duration);
        // showToastAtBottom passes Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; the other entry
        // points pass Gravity.CENTER.
        suggesttionSnackbar.setGravity(gravity);
        if (icon != null)
            suggesttionSnackbar.addIconView(icon);
        suggesttionSnackbar.show();
    }
}
