package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DBRunnable;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.IMClient;

public final class CleanOldMessageTask implements Runnable {
    public final MessageCache proxy;

    public CleanOldMessageTask(MessageCache messageCache) {
        this.proxy = messageCache;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!IMClient.getInstance().isCleanMessageEnabled()) {
            com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession is disable locally_1.");
            return;
        }
        MessageCache messageCache = this.proxy;
        MessageCache.CleanConfig config = messageCache.getCleanConfig();
        if (!config.enabled) {
            com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession is not enabled.");
            return;
        }
        String str = "last_clean_msg_by_session_time" + IMClient.getInstance().getUid();
        long j = ServiceLocator2.getPreferences().getLong(str, 0L);
        if (j > 0 && System.currentTimeMillis() - j < config.interval) {
            com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession not reach interval: %s.", Long.valueOf(config.interval));
            return;
        }
        messageCache.pendingClean = null;
        messageCache.getCleanConfig();
        ServiceLocator2.getPreferences().setLong(str, System.currentTimeMillis());
        messageCache.dbProxy.runDBTask(new DBRunnable() {
            public final TraceContext trace = TraceUtils.currentContext();

            @Override // com.sankuai.xm.base.db.DBRunnable
            public final void run() {
                TraceContext trace = this.trace;
                try {
                    TraceUtils.begin(trace);
                    String[] strArr = {"pub_msg_info", "msg_info", "grp_msg_info"};
                    com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession do clean.");
                    CleanOldMessageTask cleanOldMessageTask = CleanOldMessageTask.this;
                    MessageCache.cleanMessages(cleanOldMessageTask.proxy, strArr, true);
                    TraceUtils.end(trace);
                } catch (Throwable th) {
                    TraceUtils.endWithError(trace, th);
                    throw th;
                }
            }
        });
    }
}
