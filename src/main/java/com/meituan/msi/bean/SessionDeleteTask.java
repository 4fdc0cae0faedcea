/*
 * Runnable whose type picks one of two jobs. Type 0 sends an HTTP 500 error through an ApiContext.
 * Any other type deletes chat sessions from the local database and reports the outcome to
 * listeners and a callback. The fields are untyped, so each branch casts target, payload and extra
 * to the types it expects; a mismatch throws ClassCastException when the task runs.
 */
package com.meituan.msi.bean;

import com.bumptech.glide.AppHelpers;
import com.meituan.msi.api.ApiError;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionCleanCallback;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.im.utils.MessageUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class SessionDeleteTask implements Runnable {
    public final int type;
    public final Object target;
    public final Serializable payload;
    public final Object extra;

    public SessionDeleteTask(int type, Serializable payload, Object target, Object file) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.extra = file;
    }

    @Override
    public final void run() {
        // The default branch is written first, but it is taken only for type values other than 0.
        switch (type) {
            default:
                DBProxy proxy = DBProxy.getInstance();
                SessionDao dao = proxy.getSessionDao();
                ArrayList<SessionId> sessionIdList = (ArrayList<SessionId>) payload;
                // The session rows are deleted first; per-session cleanup and notifications follow
                // only if this succeeds.
                Result2 result = dao.deleteSessions(sessionIdList);
                SessionCleanCallback callback = (SessionCleanCallback) extra;
                SessionManager manager = (SessionManager) target;
                if (result.isSuccess()) {
                    DatabaseHandle handle = proxy.getDatabase();
                    // Local session removal and message clearing share one transaction, which is
                    // marked successful only after every session in the list has been processed.
                    BaseDBProxy.beginTransaction(handle);
                    try {
                        for (SessionId sessionId : sessionIdList) {
                            manager.removeLocalSession(sessionId);
                            proxy.getMessageCache().clearMessagesBefore(sessionId, Long.MAX_VALUE);
                        }
                        BaseDBProxy.setTransactionSuccessful(handle);
                    } finally {
                        // Runs even if a removal throws, so the transaction is always ended.
                        BaseDBProxy.endTransaction(handle);
                    }
                    AppHelpers.info("SessionProcessor::deleteLocalSession success session:%s", sessionIdList);
                    for (SessionId sessionId : sessionIdList) {
                        // Each session is reported with result 0 here, while the failure branch
                        // reports 10019 for the same action value 1.
                        manager.notifySessionResult(sessionId, 1, 0);
                    }
                    CallbackUtils.notifySuccess(callback, null);
                    // The deleted rows returned by deleteSessions are converted to session objects
                    // for the listeners; this happens after the callback has already been told of
                    // success.
                    List sessionList = MessageUtils.dbSessionToSession((List) result.getValue());
                    manager.notifySessionsDeleted(sessionList);
                } else {
                    AppHelpers.error("SessionProcessor::deleteLocalSession fail session:%s", sessionIdList);
                    for (SessionId sessionId : sessionIdList) {
                        manager.notifySessionResult(sessionId, 1, 10019);
                    }
                    CallbackUtils.notifyFailure(callback, 10019, "数据库操作失败");
                }
                break;
            // Type 0: payload is the URL and extra is the ApiError, which go out with status 500
            // through the target ApiContext.
            case 0:
                String url = (String) payload;
                ApiError error = (ApiError) extra;
                ((ApiContext) target).sendError(HttpURLConnection.HTTP_INTERNAL_ERROR, url, error);
        }
    }
}
