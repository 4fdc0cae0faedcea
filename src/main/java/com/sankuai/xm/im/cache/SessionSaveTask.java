/*
 * Saves or updates one DBSession by calling SessionDao.saveSession with the DAO's current database
 * handle, without opening a transaction of its own and without any result callback.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.cache.bean.DBSession;

/** 保存或更新单个类型的SessionId实体 */
    public final class SessionSaveTask implements Runnable {

        public final SessionDao cache;
        public final DBSession session;

        public SessionSaveTask(SessionDao cache,
                        final DBSession session) {
            this.cache = cache;
            this.session = session;
        }

        @Override
        public final void run() {
            SessionDao.saveSession(cache, cache.dbProxy.getDatabase(), session);
        }
    }
