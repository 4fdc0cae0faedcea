/*
 * Runnable that calls NewTaskModel's fetchNewTasksIfEnabled each time it runs.
 */
package com.sankuai.sailor.homepage.api.model;

public final class PendingTaskRunnable implements Runnable {
    @Override
    public void run() {
        NewTaskModel.getInstance().fetchNewTasksIfEnabled();
    }
}
