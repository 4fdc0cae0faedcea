/*
 * Runs one of two callback jobs chosen by the type code; what the three untyped slots hold depends
 * on that code. For type 0 the slots hold the client, a message handler and the message list, and
 * the handler gets the whole batch after a best-effort log line. For type 1 the slots hold a
 * session-stamp cache, a list of session ids and a Result2: the stored stamps for those sessions
 * are read from the chat_stamp table and handed to the Result2. PikeClient builds type-0 tasks and
 * runs them on the config's executor or on the main thread.
 */
package com.dianping.sdk.pike;

import android.database.Cursor;

import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageHandler;
import com.dianping.video.model.AppUtils2;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionStampCache;
import com.sankuai.xm.im.cache.WhereClauseBuilder;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Callbacks picked by type: 0 delivers pushed messages, 1 loads session stamps; any other type
 * throws. requestInfo, result and param must hold the types each branch casts to.
 */
public final class PikeCallbackTask implements Runnable {
     public final int type;
     public final Object requestInfo;
     public final Object result;
     public final Object param;

    /**
     * The arguments are ordered requestInfo, result, param, type: for type 0 pass (client,
     * handler, messages, 0); for type 1 pass (cache, session id list, Result2, 1).
     */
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
            // A null handler ends the task with no logging, and the batch is not delivered.
            if (callback != null) {
                final PikeClient client = (PikeClient) this.requestInfo;
                final List<PikeMessage> messages = (List<PikeMessage>) this.param;
                // Logging has its own try, so a failure there, such as an empty list making get(0)
                // throw, does not stop delivery below.
                try {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("recv push message, bzId: ");
                    logBuilder.append(client.config.getBizId());
                    logBuilder.append(" messageId: ");
                    logBuilder.append(messages.get(0).getMessageId());
                    PassportUtils.pikeLog("PikeClient", logBuilder.toString());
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
            for (SessionId sessionId : sessionIdArrayList) {
                set.add(sessionId.getChatKey());
            }
            final String where = WhereClauseBuilder.inValues("chat_key", true, set).build();
            final LinkedList<SessionStamp> result = new LinkedList<SessionStamp>();
            final BaseDBProxy dbProxy = sessionStampCache.dbProxy;
            Cursor cursor = null;
            try {
                final DatabaseHandle db = dbProxy.getDatabase();
                // With no database the loop is skipped, and an empty list is still handed to the
                // Result2.
                if (db != null) {
                    // The cast assumes the handle is a SysDBDatabase; if it is not, the
                    // ClassCastException goes through the catch below like any query error.
                    cursor = ((SysDBDatabase)db).queryColumns("chat_stamp", null, where, null, null, null);
                    if(cursor!=null){
                        while(cursor.moveToNext()){
                            final SessionStamp sessionStamp = (SessionStamp) TinyOrmMapper.getInstance().mapCursor(SessionStamp.class, cursor);
                            // Rows the mapper returns as null are skipped rather than stored.
                            if (sessionStamp != null) {
                                result.add(sessionStamp);
                            }
                        }                            
                    }

                }
            }
            catch (Exception ex) {
                DBProxy.reportDbError("SessionStampDBProxy::load", ex.toString());
                // Rethrowing skips the setValue below, so this task gives the Result2 no value
                // when the load fails.
                throw new DBException(ex);
            }
            finally {
                // Runs on both success and failure, so the cursor is released before the result is
                // published or the error propagates.
                AppUtils2.closeQuietly(cursor);
            }
            ((Result2)this.param).setValue(result);
            break;
            }

            default:
                // The new-message pull (2) and session-presentation kinds were other tasks this
                // runnable also served; nothing creates them.
                throw new IllegalStateException("unsupported type " + type);
        }
    }
    
}
