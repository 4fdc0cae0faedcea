package com.sankuai.meituan.location.core.utils;

import android.os.Handler;
import android.os.Looper;

/** The main thread: whether the caller is on it, and a handler that posts to it. */
public final class ThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean isCurrentMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
