/*
 * Lifecycle listener that responds to activity destruction and app foreground changes. When its
 * activity is destroyed it removes itself from ActivityLifecycleDispatcher's app-listener list,
 * but only on the main thread. When the app returns to the foreground, any exception is caught and
 * reported through Logger2 with a timer-restore failure message.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.android.yoda.activity.TaskRunnable;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleAdapter;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleDispatcher;
import com.sankuai.waimai.mach.lifecycle.AppForegroundListener;
import com.sankuai.waimai.mach.log.Logger2;

import java.util.concurrent.TimeUnit;

public final class TimerLifecycleListener extends ActivityLifecycleAdapter implements AppForegroundListener {

    /**
     * Bound to the main looper and static, so it is shared by every instance and also used by
     * TimerRegistry.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onActivityDestroyed() {
        super.onActivityDestroyed();
        // The dispatcher call is made directly only on the main thread. Any other thread posts a
        // TaskRunnable wrapping this listener to mainHandler instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new TaskRunnable(this, 2));
        } else {
            ActivityLifecycleDispatcher.getInstance().removeAppListener(this);
        }
    }

    @Override
    public final void onAppEnterBackground() {
        synchronized (this) {
        }
    }

    @Override
    public final void onAppEnterForeground() {
        try {
            synchronized (this) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                throw null;
            }
        } catch (Exception e) {
            Logger2.report(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("Mach定时器恢复失败 message = ")));
        }
    }
}
