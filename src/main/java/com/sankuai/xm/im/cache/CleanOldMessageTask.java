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
        String lastCleanKey = "last_clean_msg_by_session_time" + IMClient.getInstance().getUid();
        long lastCleanTime = ServiceLocator2.getPreferences().getLong(lastCleanKey, 0L);
        if (lastCleanTime > 0 && System.currentTimeMillis() - lastCleanTime < config.interval) {
            com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession not reach interval: %s.", Long.valueOf(config.interval));
            return;
        }
        messageCache.pendingClean = null;
        messageCache.getCleanConfig();
        ServiceLocator2.getPreferences().setLong(lastCleanKey, System.currentTimeMillis());
        messageCache.dbProxy.runDBTask(new DBRunnable() {
            public final TraceContext trace = TraceUtils.currentContext();

            @Override // com.sankuai.xm.base.db.DBRunnable
            public final void run() {
                TraceContext trace = this.trace;
                try {
                    TraceUtils.begin(trace);
                    String[] tables = {"pub_msg_info", "msg_info", "grp_msg_info"};
                    com.bumptech.glide.AppHelpers.info("MessageDBProxy::cleanOldMessageBySession do clean.");
                    CleanOldMessageTask cleanOldMessageTask = CleanOldMessageTask.this;
                    MessageCache.cleanMessages(cleanOldMessageTask.proxy, tables, true);
                    TraceUtils.end(trace);
                } catch (Throwable th) {
                    TraceUtils.endWithError(trace, th);
                    throw th;
                }
            }
        });
    }
}
