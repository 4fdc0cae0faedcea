/*
 * Static helpers that show or hide a progress dialog on the activity that ActivityPath reports as
 * current, by calling that BaseActivity's own methods. Resource-id overloads resolve the text
 * through the application context, and overloads without a flag default to non-cancelable. The
 * current activity is looked up again on each call. If the current activity changes between show
 * and dismiss, dismiss acts on the new one.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.ActivityPath;
import com.meituan.banma.base.common.ui.BaseActivity;

/**
 * WARNING:
 * 请注意，这里的进度条展示逻辑，是基于BaseActivity封装的，所以展示进度条的activity必须是继承自BaseActivity的
 */
public class ProgressDialogHelper {
    private static final String TAG = "ProgressDialogHelper";

    public static void showProgressDialog(@StringRes int msgResId) {
        showProgressDialog(msgResId, false);
    }

    public static void showProgressDialog(@StringRes int msgResId, Boolean cancelable) {
        // The application context resolves the string, so no activity is needed for this lookup.
        showProgressDialog(CommonAgent.getApplication().getString(msgResId), cancelable);
    }

    public static void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    /**
     * @param msg         显示内容
     * @param cancelable  是否可以取消
     */
    public static void showProgressDialog(String msg, Boolean cancelable) {
        Activity currentActivity = ActivityPath.getCurrentActivity();
        // A missing or finishing activity cannot host a dialog, so the request is logged and
        // dropped.
        if (currentActivity == null || currentActivity.isFinishing()) {
            LogUtils.d(TAG, "showProgressDialog fail! msg=", msg, ", reason=currentActivity is null or finishing!");
            return;
        }

        if (currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).showProgressDialog(msg, cancelable);
        } else {
            LogUtils.d(TAG, "showProgressDialog fail! msg=", msg, ", reason=currentActivity isn't instance of BaseActivity!");
        }
    }

    /**
     * dismiss ProgressDialog
     */
    public static void dismissProgressDialog() {
        Activity currentActivity = ActivityPath.getCurrentActivity();
        // Unlike show, a failed dismiss returns without logging.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        if (currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).dismissProgressDialog();
        }
    }
}
