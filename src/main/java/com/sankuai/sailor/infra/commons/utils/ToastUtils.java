package com.sankuai.sailor.infra.commons.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sankuai.sailor.infra.base.errorcode.ErrorCodeInfo;

/**
 * Toasts that may carry an error code line under the message, for support. One toast shows at a
 * time; hide and cancel take it away. Durations are in seconds, up to two a short toast.
 */
public final class ToastUtils {

    private static Toast current;

    private ToastUtils() {
    }

    public static void showMessage(Context context, String message, String logInfo, int seconds) {
        showSimple(context, TextUtils.isEmpty(logInfo) ? message : message + "\n" + logInfo, seconds);
    }

    /** The message with the error's code under it. */
    public static void showToast(Context context, String message, int seconds, ErrorCodeInfo errorInfo) {
        showMessage(context, message, errorInfo == null ? null : errorInfo.code, seconds);
    }

    public static void showSimple(Context context, String message, int seconds) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        ThreadUtils2.runOnMainThread(() -> {
            cancel();
            current = Toast.makeText(appContext, message, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            current.show();
        });
    }

    public static void show(Context context, String message) {
        showSimple(context, message, 2);
    }

    public static void hide() {
        cancel();
    }

    public static void cancel() {
        Toast toast = current;
        current = null;
        if (toast != null) {
            toast.cancel();
        }
    }
}
