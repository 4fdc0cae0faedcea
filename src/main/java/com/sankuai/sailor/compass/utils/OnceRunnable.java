/*
 * Runs the wrapped task on the first run() call only; the flag is set before the task runs, so a
 * task that throws is never retried.
 */
package com.sankuai.sailor.compass.utils;

public final class OnceRunnable implements Runnable {

    public boolean hasRun = false;
    public final Runnable task;

    public OnceRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (!hasRun) {
            hasRun = true;
            task.run();
        }
    }
}
