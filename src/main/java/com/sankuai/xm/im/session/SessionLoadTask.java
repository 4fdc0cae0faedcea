/*
 * Loads the stored sessions for one service type, converts them and passes them to the callback,
 * reporting the load time and the session count.
 */
package com.sankuai.xm.im.session;

import com.android.meituan.multiprocess.PerformanceReporter;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.List;

public final class SessionLoadTask implements Runnable {

    public final SessionCallback callback;
    public final boolean includeHidden;
    public final short serviceType;
    public final long startTime;
    public final SessionManager manager;

    public SessionLoadTask(
            SessionManager manager,
            short serviceType,
            SessionCallback callback,
            boolean includeHidden,
            long startTime
    ) {
        this.manager = manager;
        this.serviceType = serviceType;
        this.callback = callback;
        this.includeHidden = includeHidden;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // The query runs even when callback is null, and its result is then discarded.
        final List<DBSession> dbSessions = DBProxy.getInstance().getSessionDao().querySessions(new short[]{serviceType}, null, 0);
        if (callback != null) {
            List<SessionEntry> sessions = SessionManager.toSessions(manager, dbSessions, includeHidden);
            // A null conversion result is reported as zero sessions but is still passed to
            // onSuccess.
            int i = sessions != null ? sessions.size() : 0;
            // Elapsed time is measured from the startTime given by the creator, not from when run
            // began.
            PerformanceReporter.reportSessionLoad(System.currentTimeMillis() - startTime, i, serviceType);
            callback.onSuccess(sessions);
        }
    }
}
