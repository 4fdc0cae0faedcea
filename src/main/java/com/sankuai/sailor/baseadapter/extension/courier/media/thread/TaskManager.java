package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the sound module's work on the main thread or on its own worker thread, and keeps the
 * pending tasks so that cancelAll can drop them (a new utterance drops the last one's end-of-play
 * stop).
 */
public final class TaskManager {

    public enum ThreadType {
        UI,
        WORKER
    }

    private static final TaskManager INSTANCE = new TaskManager();

    private final TaskScheduler uiScheduler = new HandlerTaskScheduler(new Handler(Looper.getMainLooper()));
    private TaskScheduler workerScheduler;
    private final List<Task> pending = new ArrayList<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    private synchronized TaskScheduler scheduler(ThreadType type) {
        if (type == ThreadType.UI) {
            return uiScheduler;
        }
        if (workerScheduler == null) {
            HandlerThread thread = new HandlerThread("SailorCourier_sound");
            thread.start();
            workerScheduler = new HandlerTaskScheduler(new Handler(thread.getLooper()));
        }
        return workerScheduler;
    }

    /** Runs on the worker thread. */
    public void post(Runnable runnable) {
        postDelayed(ThreadType.WORKER, runnable, 0, null);
    }

    public void postDelayed(ThreadType type, Runnable runnable, long delayMillis, String tag) {
        Task task = new Task(runnable, tag, scheduler(type));
        synchronized (this) {
            pending.add(task);
        }
        task.scheduler.executeDelayed(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Drops every task that has not started yet. */
    public void cancelAll() {
        List<Task> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Task task : tasks) {
            task.scheduler.cancel(task);
        }
    }

    /** A queued runnable with the tag it was posted under. */
    public final class Task implements Runnable {
        public final Runnable runnable;
        public final String tag;
        final TaskScheduler scheduler;

        Task(Runnable runnable, String tag, TaskScheduler scheduler) {
            this.runnable = runnable;
            this.tag = tag;
            this.scheduler = scheduler;
        }

        @Override
        public void run() {
            synchronized (TaskManager.this) {
                pending.remove(this);
            }
            runnable.run();
        }
    }
}
