/*
 * Adapts a TaskScheduler to java.util.concurrent.Executor. Each submitted command is wrapped in a
 * StateListenerTask and posted, and a null command is dropped instead of reaching the scheduler.
 */
package com.alvotia.internal;

import java.util.concurrent.Executor;

public final class ExecutorHelper {

    public static Executor asExecutor(TaskScheduler scheduler) {
        return (command) -> post(scheduler, command);
    }

    public static final void post(TaskScheduler scheduler, Runnable runnable) {
        if (runnable != null) {
            scheduler.post(
                    new StateListenerTask(
                            runnable,
                            0
                    )
            );
        }
    }

    /**
     * Runs on the caller's thread without the scheduler; a null runnable throws
     * NullPointerException.
     */
    public static final void runDirect(Runnable runnable) {
        runnable.run();
    }
}
