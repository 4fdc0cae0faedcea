/*
 * Closes the current user's message database and then binds the database path for the same uid
 * again. It runs as a database task with the trace context that was captured when the task was
 * built. The callback gets onSuccess from a finally block, so it is called even if closing or
 * rebinding throws.
 */
package com.sankuai.xm.im.cache;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DbCallback;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

public final class CleanDbCacheTask extends BaseDBProxy.Task {
    public final DBProxy proxy;
    public final DbCallback callback;
    /**
     * Captured at construction on the submitting thread, so run() can attach it on whatever thread
     * runs the task.
     */
    public final TraceContext trace = TraceUtils.currentContext();

    public CleanDbCacheTask(DBProxy proxy, DbCallback callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            TraceUtils.attach(trace);
            // 关闭db
            AppHelpers.info("DBProxy::cleanDBCache, mUser = " + proxy.uid + ",handled = " + proxy.handled);
            try {
                AppHelpers.error("DBProxy::db closeDBThread");
                // The db thread is shut down before the database itself is closed and rebound.
                ThreadScheduler.getInstance().closeDbThread();
                proxy.closeDb(proxy.currentDb);

                proxy.bindDb(proxy.getDbPath(proxy.uid), null);

            } finally {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                TraceUtils.detach(trace);
            }
        } catch (Throwable e) {
            TraceUtils.detachWithError(trace, e);
            throw e;
        }
    }
}
