package com.sankuai.xm.base.trace;

/**
 * Runs a task inside the trace that was current when it was wrapped.
 */
public final class TracedRunnable implements Runnable {
    public final Runnable task;
    public final TraceContext trace;

    public TracedRunnable(Runnable task, TraceContext trace) {
        this.task = task;
        this.trace = trace;
    }

    @Override
    public void run() {
        TraceContext previous = TraceUtils.currentContext();
        TraceUtils.attach(trace);
        try {
            task.run();
        } catch (RuntimeException | Error e) {
            TraceUtils.detachWithError(trace, e);
            throw e;
        } finally {
            TraceUtils.attach(previous);
        }
    }
}
