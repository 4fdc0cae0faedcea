/*
 * Saves a list of DBSession objects inside one database transaction through SessionDao.saveSession
 * and reports the outcome to an optional OperationCallback.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.group.OperationCallback;
import com.sankuai.xm.im.cache.bean.DBSession;

import java.util.List;

/** 批量保存或更新会话实体 */
    public final class SessionBatchSaveTask implements Runnable {

        public final SessionDao cache;
        public final List sessions;
        public final OperationCallback listener;

        public SessionBatchSaveTask(SessionDao cache, final List sessions,
                          final OperationCallback listener) {
            this.cache = cache;
            this.sessions = sessions;
            this.listener = listener;
        }

        @Override
        public final void run() {
            final DatabaseHandle handle = cache.dbProxy.getDatabase();
            try {
                // setTransactionSuccessful is reached only after every session in the list has
                // been saved.
                BaseDBProxy.beginTransaction(handle);
                for (DBSession session : (List<DBSession>) sessions) {
                    SessionDao.saveSession(cache, handle, session);
                }
                BaseDBProxy.setTransactionSuccessful(handle);
            } catch (Throwable e) {
                BaseDBProxy.endTransaction(handle);
                if (listener != null) {
                    listener.onFailure(10019, "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25");
                }
                throw e;
            }
            // On the success path the transaction is ended after being marked, and the same list
            // is then passed to onSuccess.
            BaseDBProxy.endTransaction(handle);
            if (listener != null) {
                listener.onSuccess(sessions);
            }
        }
    }
