/*
 * Runs one message query for a session between startId and endId with the given msgType and passes
 * the result to the callback unchanged.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

public final class MessageQueryTask implements Runnable {
    public final SessionId sessionId;
    public final long startId;

    public final long endId;
    public final Result2<List<? extends ChatMessage2>> callback;
    public final MessageCache dbProxy;
    public final short msgType;

    public MessageQueryTask(MessageCache dbProxy, Result2<List<? extends ChatMessage2>> callback, SessionId sessionId, long startId, long endId, short msgType) {
        this.dbProxy = dbProxy;
        this.callback = callback;
        this.sessionId = sessionId;
        this.startId = startId;
        this.endId = endId;
        this.msgType = msgType;
    }

    @Override
    public void run() {
        // This passes 1 and both flags true, while FilteredQueryTask passes 100 and false; no
        // filtering follows.
        callback.setValue(MessageCache.queryMessages(dbProxy, sessionId, startId, endId, 1, msgType, true, true));
    }
}
