package com.sankuai.android.jarvis;

/**
 * A task handed to a JarvisThread, with the name its thread takes.
 */
public final class ThreadTask implements Runnable {
    public final Runnable task;
    public final String name;
    public final int priority;
    public final int type;

    public ThreadTask(Runnable task, String name, int priority, int type) {
        this.task = task;
        this.name = name;
        this.priority = priority;
        this.type = type;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
