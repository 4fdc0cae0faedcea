/*
 * Adapts a plain Runnable to DBRunnable so it can be passed where one is expected; run only
 * delegates.
 */
package com.sankuai.xm.monitor.trace.repository;

import com.sankuai.xm.base.db.DBRunnable;

public final class RunnableWrapper extends DBRunnable {

    public final Runnable task;

    public RunnableWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
