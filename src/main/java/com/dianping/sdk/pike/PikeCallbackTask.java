package com.dianping.sdk.pike;

import android.database.Cursor;

import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageHandler;
import com.dianping.video.model.AppUtils2;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.MsgPullTracker;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionStampCache;
import com.sankuai.xm.im.cache.WhereClauseBuilder;
import com.sankuai.xm.im.message.MessageManager;
import com.sankuai.xm.im.message.newmsg.NewMsgPullResult;
import com.sankuai.xm.im.message.newmsg.RecentMsgController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imextra.impl.sessionpresent.SessionPresentServiceImpl;
import com.sankuai.xm.log.IMLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Four callbacks picked by type: 0 delivers pushed messages, 1 loads session stamps, 2 handles a
 * new-message pull, and any other value batch-loads session presentation. requestInfo, result and
 * param must hold the types each branch casts to.
 */
public final class PikeCallbackTask implements Runnable {
     public final int type;
     public final Object requestInfo;
     public final Object result;
     public final Object param;

    public PikeCallbackTask(Object requestInfo, Object result, Object param, int type){
        this.type=type;
        this.requestInfo=requestInfo;
        this.result=result;
        this.param=param;
        
    }

    @Override
    public final void run(){
        switch(this.type){
            case 0: {
            // PikeBaseClient回调任务
            final PikeMessageHandler callback = (PikeMessageHandler)this.result;
            // With no handler the messages are dropped without notice.
            if (callback != null) {
                final PikeClient client = (PikeClient) this.requestInfo;
                final List<PikeMessage> messages = (List<PikeMessage>) this.param;
                // Logging is wrapped so that an empty list, where get(0) throws, cannot stop
                // delivery; the handler still gets the list.
                try {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("recv push message, bzId: ");
                    logBuilder.append(client.config.getBizId());
                    logBuilder.append(" messageId: ");
                    logBuilder.append(messages.get(0).getMessageId());
                    PassportUtils.logWarning("PikeClient", logBuilder.toString());
                } catch (Exception ignore) {
                }
                callback.onMessageReceived(messages);
            }
            break;
            }

            case 1: {
            // 取session信息的callback
            final HashSet<String> set = new HashSet<String>();
            final SessionStampCache sessionStampCache = (SessionStampCache)this.requestInfo;
            ArrayList<SessionId> sessionIdArrayList=(ArrayList<SessionId>)this.result;
            // Duplicate chat keys collapse in the set, so each appears once in the IN clause.
            for (SessionId sessionId : sessionIdArrayList) {
                set.add(sessionId.getChatKey());
            }
            final String where = WhereClauseBuilder.inSet("chat_key", true, set).build();
            final LinkedList<SessionStamp> result = new LinkedList<SessionStamp>();
            final BaseDBProxy dbProxy = sessionStampCache.dbProxy;
            Cursor cursor = null;
            try {
                final DatabaseHandle db = dbProxy.getDatabase();
                // With no database the list stays empty and is still handed to param.
                if (db != null) {
                    cursor = ((SysDBDatabase)db).queryColumns("chat_stamp", null, where, null, null, null);
                    if(cursor!=null){
                        while(cursor.moveToNext()){
                            final SessionStamp sessionStamp = (SessionStamp) TinyOrmMapper.getInstance().mapCursor(SessionStamp.class, cursor);
                            // Rows that do not map to a SessionStamp are skipped.
                            if (sessionStamp != null) {
                                result.add(sessionStamp);
                            }
                        }                            
                    }

                }
            }
            catch (Exception ex) {
                DBProxy.reportError("SessionStampDBProxy::load", ex.toString());
                // Failures are reported and rethrown, so setValue is skipped and param gets no
                // value.
                throw new DBException(ex);
            }
            finally {
                // The cursor is closed on both the success and the failure path.
                AppUtils2.closeQuietly(cursor);
            }
            ((Result2)this.param).setValue(result);
            break;
            }

            case 2: {
            // 拉到新消息的callback
            final NewMsgPullResult newMsgPullResult = (NewMsgPullResult) this.result;
            // end() runs before onPullFinished, so the traced span covers only the notify steps.
            MsgPullTracker.begin(newMsgPullResult.traceKey);
            final RecentMsgController controller = (RecentMsgController) this.requestInfo;
            StringBuilder logBuilder;
            if (!CollectionUtils2.isCollectionEmpty(newMsgPullResult.messages)) {
                MessageUtils.printMsgIds(newMsgPullResult.messages);
                // Channels are checked and filled before filtering, so the filter and the
                // notifications see the filled values.
                MessageUtils.checkAndSupplyChannel(newMsgPullResult.messages, (short)(-1));
                final List notifyMsgList = controller.messageManager.filterNotifyMessages(1, newMsgPullResult.messages);
                logBuilder = new StringBuilder();
                logBuilder.append("RecentMsgController::onPullNewMsg, ");
                logBuilder.append(newMsgPullResult.type);
                logBuilder.append(",notifyMessage=");
                logBuilder.append(notifyMsgList.size());
                com.bumptech.glide.n.t(logBuilder.toString());
                if (!notifyMsgList.isEmpty()) {
                    MessageManager.notifyMessages(notifyMsgList, true);
                }
            }
            if (newMsgPullResult.cancelMessages != null && !newMsgPullResult.cancelMessages.isEmpty()) {
                MessageUtils.printMsgIds(newMsgPullResult.cancelMessages);
                logBuilder = new StringBuilder();
                logBuilder.append("RecentMsgController::onPullNewMsg, ");
                logBuilder.append(newMsgPullResult.type);
                logBuilder.append(",notifyCancelMessages=");
                logBuilder.append(newMsgPullResult.cancelMessages.size());
                com.bumptech.glide.n.t(logBuilder.toString());
                MessageUtils.checkAndSupplyChannel(newMsgPullResult.cancelMessages, (short)(-1));
                controller.messageManager.notifyCancelMessages(2, newMsgPullResult.cancelMessages);
            }
            MsgPullTracker.end(newMsgPullResult.traceKey);
            // Completion runs only when allMessages is non-null; an empty list still completes.
            if (newMsgPullResult.allMessages != null) {
                logBuilder = new StringBuilder();
                logBuilder.append("RecentMsgController::onPullNewMsg end , ");
                logBuilder.append(newMsgPullResult.type);
                logBuilder.append(",mAllMessages=");
                logBuilder.append(newMsgPullResult.allMessages.size());
                com.bumptech.glide.n.t(logBuilder.toString());
                RecentMsgController.onPullFinished(controller, (HttpRequest)this.param, 0, newMsgPullResult.type, newMsgPullResult.allMessages, newMsgPullResult.extraMessages);
            }
            break;
            }

            default: {
            // 批量获取会话展示信息的callback
            final ArrayList sessionList = (ArrayList)this.result;
            final List presentList = ((SessionPresentServiceImpl)this.requestInfo).dbProxy.getSessionPresentDao().queryByChats(sessionList);
            IMLogger.info("SessionPresentService", "batchGet, get chat %s, size:%s", new Object[] { sessionList, presentList });
            // An empty query result leaves param without a value.
            if (!CollectionUtils2.isCollectionEmpty(presentList)) {
                ((Result2)this.param).setValue(SessionPresentServiceImpl.toSessionPresents((SessionPresentServiceImpl)this.requestInfo, presentList, false, null));
            }
            break;
            }

        }
    }
    
}
