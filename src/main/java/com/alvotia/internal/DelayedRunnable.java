/*
 * Wraps a runnable in a OnceRunnable and hands it to a scheduler, either now through run or after
 * a delay through scheduleDelayed. The two static helpers at the bottom run the task only while
 * its done flag is still false.
 */
package com.alvotia.internal;

import androidx.camera.core.impl.ExecuteIfPendingAction;

public final class DelayedRunnable implements JsonAction {

    public final TaskScheduler scheduler;
    public final OnceRunnable task;

    public DelayedRunnable(SafeHandlerExecutor scheduler, Runnable runnable) {
        this.scheduler = scheduler;
        // The OnceRunnable's done flag is the single state that both posting paths read.
        this.task = new OnceRunnable(runnable);
    }

    /**
     * Posts the task to the scheduler.
     */
    @Override
    public final void run() {
        scheduler.post(new ExecuteIfPendingAction(this, 1));
    }

    /**
     * Schedules the runnable to execute after the given delay unless
     * it has already been executed.
     */
    public final void scheduleDelayed(long delayMs) {
        scheduler.postDelayed(delayMs,
            new androidx.camera.core.impl.RunIfNotCancelledAction(this));
    }

    /**
     * The done flag is checked before running, so a task that an earlier post already ran is
     * skipped.
     */
    public static final void executeIfPending(DelayedRunnable instance) {
        if (!instance.task.done.get()) {
            instance.task.run();
        }
    }

    /**
     * Same check as executeIfPending, used by the delayed path.
     */
    public static final void runIfNotCancelled(DelayedRunnable instance) {
        if (!instance.task.done.get()) {
            instance.task.run();
        }
    }
}
