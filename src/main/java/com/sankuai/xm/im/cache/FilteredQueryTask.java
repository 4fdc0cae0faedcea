/*
 * Queries a session's messages between start and end on a worker thread and passes only some of
 * them to the callback.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

public final class FilteredQueryTask implements Runnable {
    public final SessionId sessionId;
    public final long start;
    public final long end;

    public final Result2<List<? extends ChatMessage2>> callback;
    public final MessageCache msgDb;

    public FilteredQueryTask(MessageCache msgDb, SessionId sessionId, long start, long end, Result2<List<? extends ChatMessage2>> callback) {
        this.msgDb = msgDb;
        this.sessionId = sessionId;
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This uses fixed arguments 100, type 0 and both flags false, where MessageQueryTask
        // passes different values.
        List<CacheEntry> msgs = MessageCache.queryMessages(
                msgDb,
                sessionId,
                start,
                end,
                100,
                (short) 0,
                false,
                false
        );
        // An empty result goes back as it is, without building a new list.
        if (CollectionUtils2.isCollectionEmpty(msgs)) {
            callback.setValue(msgs);
        } else {
            ArrayList<ChatMessage2> messages = new ArrayList<>();
            for (int i = 0; i < msgs.size(); i++) {
                ChatMessage2 msg = msgs.get(i);
                // Keeps entries whose id is zero or negative, or whose type is 12. For example,
                // with id 0, id 5 of type 12 and id 7 of type 1, the first two are kept and 7 is
                // dropped.
                if (msg.getMsgId() <= 0 || msg.getMsgType() == 12)
                    messages.add(msg);
            }
            callback.setValue(messages);
        }
    }
}
