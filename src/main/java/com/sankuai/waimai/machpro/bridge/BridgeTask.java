/*
 * Base for bridge work: execute is called directly for a result, or run calls it from a Handler,
 * dropping the result and logging any Exception.
 */
package com.sankuai.waimai.machpro.bridge;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

public abstract class BridgeTask<T> implements Runnable {
    public long taskId;

    public abstract T execute();

    public BridgeTask() {
    }

    public BridgeTask(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("MPTask异常 | "));
        }
    }
}
