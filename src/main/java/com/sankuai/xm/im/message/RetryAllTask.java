/*
 * Walks the retry controller's pending tasks and retries message tasks that are old enough and
 * have already been retried enough. Each non-sync entry carrying a Message2 whose cts is below
 * time and whose retry count is at least count qualifies. Its delay is reduced by the configured
 * retry interval, and controller.retry is then called with the task's trace attached.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.localconfig.IMLocalConfig;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.login.net.taskqueue.base.Task2;

import java.util.Map;
import java.util.Set;

public final class RetryAllTask implements Task2 {
    public final long time;
    public final int count;
    public final RetryController controller;

    public RetryAllTask(final RetryController controller, long time, int count, int source) {
        this.controller = controller;
        this.time = time;
        this.count = count;
    }

    @Override
    public void execute() {
        final Map tasks = controller.getTasks();
        // A null or empty task map ends the run before anything is logged.
        if (null == tasks || tasks.size() <= 0) {
            return;
        }

        AppHelpers.info("RetryController::onRetryAllTask " + "time:%d count:%d", time, count);

        for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
            // Sync tasks are not retried here
            if (RetryController.kindOf((String) entry.getKey()) == BaseRetryController.Kind.SYNC) {
                continue;
            }

            BaseRetryController.TaskInfo info = (BaseRetryController.TaskInfo) entry.getValue();
            if (info.payload instanceof Message2) {
                Message2 message = (Message2) ((BaseRetryController.TaskInfo) entry.getValue()).payload;
                // E.g. with time 1000 and count 3, a message with cts 900 and 3 retries qualifies;
                // one with cts 1000, or with 2 retries, does not.
                if (message.getCts() < time && message.getRetryCount() >= count) {
                    info.delay -= IMLocalConfig.getInstance().getRetryInterval();
                    TraceUtils.attachTrace(info.traceId);
                    try {
                        controller.retry((String) entry.getKey(),
                                (Message2) ((BaseRetryController.TaskInfo) entry.getValue()).payload, info, false);
                    } finally {
                        // The trace is detached in finally, so it is released even when retry
                        // throws.
                        TraceUtils.detachTrace(info.traceId);
                    }
                }
            }
        }
    }
}
