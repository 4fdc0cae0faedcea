package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUICore;

/**
 * Stand-in for the chat/call SDK's toast helper: shows the text on the main thread.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toastShortMessage(final String message) {
        if (TUICore.getContext() == null || message == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(TUICore.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
