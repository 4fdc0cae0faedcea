/*
 * Shows RooToast messages anchored to the activity's content view, either directly or through
 * ToastTracker so the message can reappear on a recreated activity.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meituan.roodesign.widgets.toast.RooToast;

/**
 * 专用于显示消息提示的Toast
 */
public final class ToastUtils
{
    public static void showToast(@NonNull Activity activity, @NonNull String msg) {
        if (activity == null) {
            return;
        }
        RooToast.makeToast(activity.findViewById(android.R.id.content), msg, -1).show();
    }

    /**
     * 通过上下文的变化来记录toast，避免toast被记录后消失或者toast丢失
     */
    public static void showRecordedToast(Activity activity, String msg) {
        // Unlike showToast, a request built here is remembered and shown again if another activity
        // resumes within one second.
        if (activity != null) {
            ToastTracker.ToastRequest r = ToastTracker.ToastRequest.create();
            r.setMessage(msg);
            r.show(activity);
        }
    }
}
