/*
 * Runs a wrapped Runnable as a DelayedTask with the given delay. The trace context captured at
 * construction is attached so the delayed work stays in the submitter's trace. Errors detach the
 * trace with the error and are rethrown.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DelayedTask;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceUtils;

public final class TracedDelayTask extends DelayedTask {
    public final Runnable task;
    public final TraceContext trace = TraceUtils.currentContext();

    public TracedDelayTask(long delayMillis, Runnable task) {
        super(delayMillis);
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            TraceUtils.attach(trace);
            task.run();
            TraceUtils.detach(trace);
        } catch (Throwable e) {
            TraceUtils.detachWithError(trace, e);
            throw e;
        }
    }
}
