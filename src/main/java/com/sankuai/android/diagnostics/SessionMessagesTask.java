package com.sankuai.android.diagnostics;

import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageCache;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.MessageManager;
import com.sankuai.xm.im.message.bean.ConvertibleMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cached messages of a session (all of them, the oldest first) and hands them to the
 * callback. It stood merged into DiagnoseTask as that task's second mode; nothing creates it yet.
 */
public final class SessionMessagesTask implements Runnable {
    public final Object owner;
    public final Object payload;
    public final Object completion;

    public SessionMessagesTask(Object owner, Object payload, Object completion) {
        this.owner = owner;
        this.payload = payload;
        this.completion = completion;
    }

    @Override
    public void run() {
        MessageManager messageManager = (MessageManager) owner;
        SessionId sessionId = (SessionId) payload;
        SessionCallback callback = (SessionCallback) completion;
        List<CacheEntry> cacheEntries = MessageCache.queryMessages(DBProxy.getInstance().getMessageDBProxy(),
                sessionId, 0, 0, 0, (short) 0, false, true);
        // Convertible messages pass through the manager; a null or empty query calls
        // onSuccess(null).
        if (cacheEntries != null && !cacheEntries.isEmpty()) {
            ArrayList<Message2> imMessages = new ArrayList<>();
            for (CacheEntry cacheEntry : cacheEntries) {
                Message2 imMessage = ((DBMessage) cacheEntry).toMessage();
                if (imMessage instanceof ConvertibleMessage) {
                    imMessage = messageManager.convertMessage((ConvertibleMessage) imMessage);
                }
                imMessages.add(imMessage);
            }
            callback.onSuccess(imMessages);
        } else {
            callback.onSuccess(null);
        }
    }
}
