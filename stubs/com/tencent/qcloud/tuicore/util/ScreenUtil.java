package com.tencent.qcloud.tuicore.util;

import android.content.Context;

/**
 * Stand-in for the chat/call SDK's screen helper (the SDK is not served).
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
