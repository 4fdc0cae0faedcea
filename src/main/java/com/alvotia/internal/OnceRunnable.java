package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that the SDK's schedulers run at most once: a timeout or a delayed request runs only if
 * its result has not come yet, and cancel() marks it done without running it.
 */
public final class OnceRunnable implements JsonAction {
    public final AtomicBoolean done = new AtomicBoolean(false);
    public final Runnable task;

    public OnceRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (done.compareAndSet(false, true)) {
            task.run();
        }
    }

    public final void cancel() {
        done.set(true);
    }
}
