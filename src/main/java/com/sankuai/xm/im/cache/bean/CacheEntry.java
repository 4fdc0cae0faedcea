package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.ChatMessage2;

/**
 * One message as the message cache keeps it in memory and in its table: a chat message whose ids,
 * session category, server (sts) and client (cts) times and send and read statuses are its row.
 */
public class CacheEntry extends ChatMessage2 {

    @Override
    public String toString() {
        return "CacheEntry{msgId=" + msgId + ", uuid=" + msgUuid + ", category=" + category
                + ", sts=" + sts + ", status=" + msgStatus + '}';
    }
}
