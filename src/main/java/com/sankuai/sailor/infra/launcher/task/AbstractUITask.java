package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;

/**
 * Base of the infra UI start-up tasks: Aurora's execute runs the task's runTask on the main thread.
 */
public abstract class AbstractUITask extends AuroraUITask {

    public AbstractUITask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        runTask(application);
    }

    public abstract void runTask(Application application);
}
