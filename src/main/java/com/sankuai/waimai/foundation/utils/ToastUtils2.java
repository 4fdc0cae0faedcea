/*
 * Shows recorded toasts and picks the activity that hosts them: the given context when it is an
 * activity, otherwise the resumed activity tracked by ActivityHolder.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.content.Context;

import com.sankuai.waimai.foundation.utils.activity.ActivityHolder;
import com.sankuai.xm.imui.session.SessionActivity;

public final class ToastUtils2 {
    @Deprecated
    public static void showToastById(int i, Context context) {
        // A null context shows nothing.
        if (context != null) {
            ToastUtils2.showToast(context, context.getResources().getString(i));
        }
    }

    @Deprecated
    public static void showToast(Context context, String s) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        else {
            activity = ActivityHolder.getInstance().getResumedActivity();
        }

        // With neither an activity context nor a resumed activity, the toast is dropped.
        if (activity != null) {
            ToastUtils.showRecordedToast(activity, s);
        }
    }

    public static void showSessionToast(SessionActivity sessionActivity, String s) {
        ToastUtils.showRecordedToast(sessionActivity, s);
    }
}
