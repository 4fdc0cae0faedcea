package com.sankuai.android.jarvis;

/**
 * A thread made by JarvisExecutors.newNamedThread, named after its task.
 */
public final class JarvisThread extends Thread {
    public final ThreadTask task;
    public volatile Thread.State threadState;

    public JarvisThread(ThreadTask task) {
        super(task, task.name);
        this.task = task;
    }
}
