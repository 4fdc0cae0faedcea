/*
 * Watches system location-provider changes and debounces them. The constructor registers a
 * receiver on the application context, and each provider-change broadcast replaces the pending
 * DebouncedGpsTask on a main-looper handler. Only the last task in a burst runs. ensureInstance
 * must be called for listening to start, since construction is what registers the receiver.
 */
package com.sankuai.sailor.base.intervention;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * @description: 系统状态管理器--监听GPS开关状态，关闭时向后端上报干预
 */
public final class SystemStatusManager {
    public static volatile SystemStatusManager instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently posted task so the next broadcast can cancel it; e.g. broadcasts at
     * 0, 400 and 900 ms leave a single GPS check at 2400 ms.
     */
    public DebouncedGpsTask pendingTask;

    public SystemStatusManager() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                    // 移除之前延迟任务
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                    // 重新提交延迟任务，延迟 1500ms，结束时间点 = 最后一次触发时间点 + 1500ms
                    pendingTask = new DebouncedGpsTask(SystemStatusManager.this, context, 0);
                    handler.postDelayed(pendingTask, 1500);
                }
            }
        };
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().registerReceiver(receiver, filter);
    }

    /**
     * Double-checked locking on the volatile instance keeps concurrent callers from building a
     * second manager and registering the receiver twice.
     */
    public static void ensureInstance() {
        if (instance == null) {
            synchronized (SystemStatusManager.class) {
                if (instance == null) {
                    instance = new SystemStatusManager();
                }
            }
        }
    }
}
