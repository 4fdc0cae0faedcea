/*
 * Flushes the DB helper on a database thread under the trace context captured when the task was
 * built.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DBRunnable;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceUtils;

public final class TracedDBTask extends DBRunnable {
    public final DBProxy dbProxy;
    /**
     * This is captured at construction, on the thread that creates the task.
     */
    public final TraceContext traceSpan = TraceUtils.current();

    public TracedDBTask(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    @Override
    public void run() {
        final TraceContext span = traceSpan;
        try {
            TraceUtils.attach(span);
            dbProxy.dbHelper.flush();
            TraceUtils.detach(span);
        } catch (Throwable e) {
            // A failure closes the span with the error and is then rethrown.
            TraceUtils.detachWithError(span, e);
            throw e;
        }
    }
}
