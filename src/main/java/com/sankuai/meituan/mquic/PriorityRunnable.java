package com.sankuai.meituan.mquic;

/**
 * Runs the wrapped task at foreground thread priority.
 */
public final class PriorityRunnable implements Runnable {

    public final Runnable task;

    public PriorityRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // This sets the priority of the thread that runs it, so the change remains on a pooled
        // thread after the task.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        task.run();
    }
}
