/*
 * Process-wide map from Long keys to TimerLifecycleListener instances. getInstance creates the
 * single registry lazily with double-checked locking. onMachDestroy walks the map and, for each
 * entry that passes its check, removes that listener from the dispatcher's app-listener list on
 * the main thread.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import android.os.Looper;

import com.meituan.android.yoda.activity.TaskRunnable;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleDispatcher;

import java.util.concurrent.ConcurrentHashMap;

public final class TimerRegistry {
    /**
     * volatile, so a thread that passes the first null check in getInstance sees a fully
     * constructed registry.
     */
    public static volatile TimerRegistry instance;

    public final ConcurrentHashMap timers = new ConcurrentHashMap<>();

    public static TimerRegistry getInstance() {
        if (instance == null) {
            synchronized (TimerRegistry.class) {
                if (instance == null) {
                    instance = new TimerRegistry();
                }
            }
        }
        return instance;
    }

    public final void onMachDestroy(Mach mach) {
        if (mach == null) {
            return;
        }
        ConcurrentHashMap concurrentHashMap = this.timers;
        // The ConcurrentHashMap key set is weakly consistent, so concurrent puts or removes never
        // throw here. A null get means the entry vanished after its key was read.
        for (Object key : concurrentHashMap.keySet()) {
            Long l = (Long) key;
            TimerLifecycleListener timerLifecycleListener = (TimerLifecycleListener) concurrentHashMap.get(l);
            if (timerLifecycleListener != null) {
                if (mach.equals(null)) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        TimerLifecycleListener.mainHandler.post(new TaskRunnable(timerLifecycleListener, 2));
                    } else {
                        ActivityLifecycleDispatcher.getInstance().removeAppListener(timerLifecycleListener);
                    }
                }
            }
        }
    }
}
