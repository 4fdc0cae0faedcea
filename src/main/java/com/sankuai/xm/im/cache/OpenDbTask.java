/*
 * Opens the message database file "<uid>_message_db.db" for the given user, reporting through the
 * TimedCallback. The creator's trace is attached around the call.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceUtils;

public final class OpenDbTask extends BaseDBProxy.Task {
    public final DBProxy proxy;
    public final long uid;
    public final TimedCallback callback;
    public final TraceContext trace = TraceUtils.currentContext();

    public OpenDbTask(DBProxy proxy, long uid, TimedCallback callback) {
        this.proxy = proxy;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            TraceUtils.attach(trace);
            // A task with uid 0 leaves an existing proxy uid in place. Example: proxy.uid 5 and
            // task uid 0 keeps 5, yet the file opened is "0_message_db.db".
            if (proxy.uid == 0L || (uid != 0L && proxy.uid != uid)) {
                proxy.uid = uid;
            }
            proxy.openDb(uid + "_message_db.db", callback);
            TraceUtils.detach(trace);
        } catch (Throwable e) {
            TraceUtils.detachWithError(trace, e);
            throw e;
        }
    }
}
