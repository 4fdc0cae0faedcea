package com.meituan.mtwebkit.internal.update.mode;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * If no package directory is in use by others, turns off the low frequency mode after 10 seconds
 * or the storage check mode after 2 seconds, then shuts down the executor.
 */
public final class ModeResetRunnable implements Runnable {

    public final boolean longDelay;

    public final ScheduledExecutorService executor;

    public ModeResetRunnable(boolean longDelay, ScheduledExecutorService executor) {
        this.longDelay = longDelay;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The wait and reset run only when no other process holds a package directory; otherwise
        // nothing changes and the executor is shut down at once.
        if (UpdateModeHelper.isNotLockedByOthers(longDelay)) {
            try {
                if (longDelay) {
                    Thread.sleep(10000);
                } else {
                    Thread.sleep(2000);
                }
                if (longDelay) {
                    MTWebViewConfigManager.setLowFreqMode(false);
                } else {
                    MTWebViewConfigManager.setStorageCheckMode(false);
                }
            } catch (InterruptedException e) {
                // An interrupt during the wait leaves the mode on, but the finally block still
                // shuts the executor down.
                throw new RuntimeException(e);
            } finally {
                executor.shutdown();
            }
        } else {
            executor.shutdown();
        }
    }
}
