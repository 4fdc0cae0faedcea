/*
 * Fires the MedusaManager's onHeartbeat through SafeRunnable type 0 on a one-thread scheduled
 * pool, once at once and then at a fixed rate, until stop shuts the pool down.
 */
package com.dianping.base.push.medusa;

import androidx.annotation.Nullable;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class HeartbeatScheduler {
    /**
     * 180000 ms is three minutes between heartbeats.
     */
    private static final long HEARTBEAT_INTERVAL = 180000;
    public final MedusaManager callback;
    public volatile ScheduledExecutorService executor;

    public HeartbeatScheduler(@Nullable MedusaManager callback) {
        this.callback = callback;
    }

    public final void start() {
        ScheduledExecutorService scheduledExecutorService = this.executor;
        // Shutting down any earlier pool first means a second start call restarts the schedule
        // rather than leaving two timers running side by side.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        this.executor = JarvisExecutors.createScheduledPool(1, "dppush-medusa");
        this.executor.scheduleAtFixedRate(new SafeRunnable(this, 0), 0L, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    public final void stop() {
        ScheduledExecutorService scheduledExecutorService = this.executor;
        // Nulling the field makes a second stop call do nothing.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            this.executor = null;
        }
    }
}
