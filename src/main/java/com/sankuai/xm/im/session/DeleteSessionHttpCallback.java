/*
 * Receives the server reply to a session-delete request and applies it locally. A success reads
 * data.delTs, or 0 when it is absent. A 404 failure also proceeds with 0, and both paths go
 * through deleteSession. Any other failure reports the code and fails the listener without
 * touching local data. deleteSession marks the session deleted at delTs and re-queries it. When
 * the originating task asked to clean messages, it also advances the stamps, then returns the
 * re-queried session to the listener.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除会话请求回调
 */
public final class DeleteSessionHttpCallback extends HttpUrlConnectionBase {

    /**
     * Highest message id read from the stamp before the request was sent, or 0 when no stamp
     * existed.
     */
    public final long msgId;
    public final DeleteSessionCallback task;

    public DeleteSessionHttpCallback(DeleteSessionCallback task, long msgId) {
        this.task = task;
        this.msgId = msgId;
    }

    @Override
    public final void onFailure(int code, String reason) {
        com.bumptech.glide.AppHelpers.warn("SessionProcessor::deleteSessionSync fail session: %s, code: %s, msg: %s", this.task.sessionId, code, reason);
        // A 404 is handled like a success with a delete time of 0, so the session is still removed
        // locally.
        if (code != 404) {
            SessionId sessionId = this.task.sessionId;
            // 删除失败
            SessionManager.reportState(sessionId, 2, code);
            CallbackUtils.notifyFailure(this.task.listener, code, reason);
        } else {
            // 本地删除
            deleteSession(0L);
        }
    }

    @Override
    public final void onSuccess(JSONObject json) {
        com.bumptech.glide.AppHelpers.info("SessionProcessor::deleteSessionSync onSuccess session: %s", this.task.sessionId);

        JSONObject data = json.optJSONObject("data");
        // Both a missing data object and a missing key yield 0, because optLong returns 0 for an
        // absent value.
        long delTs = data == null ? 0L : data.optLong("delTs");
        deleteSession(delTs);
    }

    public final void deleteSession(long delTs) {
        SessionManager processor = this.task.processor;
        SessionId sessionId = this.task.sessionId;
        SessionManager.ensureSessionReady(sessionId);
        List<SessionId> list = Collections.singletonList(sessionId);
        // The mark happens before the query below, so the session handed to the listener is read
        // after this update, whatever the query result.
        processor.markSessionsDeleted(delTs, list);
        Result2<DBSession> result2 = DBProxy.getInstance().getSessionDao().querySession(sessionId);
        // Only the query result decides which callback fires. A failed query reports 10019 and a
        // database-failure message, even though the session was already marked deleted.
        if (result2.isSuccess()) {
            if (this.task.cleanMsg) {
                ArrayList<SessionId> sessionIds = CollectionUtils2.toArrayList(sessionId);
                // Runs only when cleanMsg was requested. The message id is converted with
                // msgIdToStamp before updating the stamps, and the session's cache stamp is then
                // set to Long.MAX_VALUE.
                long maxMsgId = MessageUtils.msgIdToStamp(this.msgId);
                SessionManager.updateStamps(maxMsgId, sessionIds);
                DBProxy.getInstance().getMessageDBProxy().updateCacheStamp(sessionId, Long.MAX_VALUE);
            }
            com.bumptech.glide.AppHelpers.info("SessionProcessor::deleteSessionSync success session:" + sessionId);
            // 成功回调
            SessionManager.reportState(sessionId, 2, 0);
            CallbackUtils.notifySuccess(this.task.listener, MessageUtils.dbSessionToSession(result2.getValue()));
        } else {
            com.bumptech.glide.AppHelpers.error("SessionProcessor::deleteSessionSync fail session:" + sessionId);
            // 失败回调
            SessionManager.reportState(sessionId, 2, 10019);
            CallbackUtils.notifyFailure(this.task.listener, 10019, "数据库操作失败");
        }
    }
}
