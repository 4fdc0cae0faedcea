package com.meituan.android.common.pos.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The positioning engine's worker thread: the GPS and sensor managers register and post on it.
 * It starts with its first use.
 */
public class LocateNaviThread {

    private HandlerThread thread;
    private Handler handler;

    public synchronized Handler getHandler() {
        if (handler == null) {
            thread = new HandlerThread("locate_navi_thread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
