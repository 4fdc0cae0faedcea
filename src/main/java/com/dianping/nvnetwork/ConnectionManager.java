/*
 * Debounces connectivity notifications. Each schedule call cancels the pending StateNotifyTask and
 * replaces it. A connect notification is posted after the configured delay, with negatives clamped
 * to 0. A disconnect runs at once on the caller's thread, so it supersedes a connect still waiting
 * out its delay.
 */
package com.dianping.nvnetwork;

import java.util.ArrayList;

import com.dianping.nvtunnelkit.core.TaskScheduler;

public final class ConnectionManager {
    public static volatile boolean connected;

    public static volatile StateNotifyTask pendingTask;

    public static void schedule(ArrayList listeners, boolean connected) {
        ConfigManager2 configManager = ConfigManager2.getInstance();

        long duration = configManager.getStateNotifyDelay();

        if (pendingTask != null) {
            TaskScheduler.getInstance().cancel(pendingTask);
        }

        pendingTask = new StateNotifyTask(listeners, connected);

        if (connected) {
            TaskScheduler.getInstance().postDelayed(pendingTask, duration <= 0L ? 0 : duration);
        } else {
            pendingTask.run();
        }
    }

    public static boolean isConnected() {
        return connected;
    }
}
