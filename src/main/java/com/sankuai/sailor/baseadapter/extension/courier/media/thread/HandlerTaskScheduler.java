/*
 * Runs TaskManager tasks on the thread behind a given Handler's Looper. Delays are converted to
 * milliseconds, so executeDelayed(task, 2, SECONDS) posts with 2000 ms. cancel drops only copies
 * of the task that are still queued.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class HandlerTaskScheduler implements TaskScheduler {
    public final Handler handler;

    /**
     * 提供传入线程的Handler。
     *
     * @param handler 传入的Handler
     */
    public HandlerTaskScheduler(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(TaskManager.Task task) {
        handler.post(task);
    }

    @Override
    public void executeDelayed(TaskManager.Task task, long delay, TimeUnit unit) {
        handler.postDelayed(task, unit.toMillis(delay));
    }

    @Override
    public void cancel(TaskManager.Task task) {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean isOnSchedulerThread() {
        // Compares thread ids, so this is true only when called from the Looper's own thread.
        return Thread.currentThread().getId() == handler.getLooper().getThread().getId();
    }
}
