package com.sankuai.sailor.compass.utils;

import com.meituan.android.yoda.fragment.face.FaceTask;

public final class OnceRunnable implements Runnable {

    public boolean hasRun = false;
    public final FaceTask task;

    public OnceRunnable(FaceTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The flag is set before the task runs, so a task that throws is not run again and
        // re-entrant calls do nothing.
        if (!hasRun) {
            hasRun = true;
            task.run();
        }
    }
}
