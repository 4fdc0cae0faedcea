/*
 * Process-wide singleton mapping a string key to the TypedMessage entries of type 4 from a message
 * list. cacheMessages replaces a key's list, and removeEntry drops it.
 */
package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TypedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MessageCache {
    public static MessageCache instance;

    public final HashMap cache = new HashMap<>();

    /**
     * The lock is taken only while no instance exists, and the second check keeps two threads from
     * both creating one.
     */
    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    public final void removeEntry(String key) {
        cache.remove(key);
    }

    public final void cacheMessages(String keywords, ArrayList messages) {
        // An empty list leaves the key's earlier entry in place. A non-empty list without type-4
        // messages stores an empty list instead.
        if (messages.isEmpty()) {
            return;
        }

        // Keeps only the messages of type 4 for this key
        ArrayList<TypedMessage> scanMessages = new ArrayList<>();
        Iterator iter = messages.iterator();

        while (iter.hasNext()) {
            Message2 message = (ChatMessage2)iter.next();
            if (message.getMsgType() == 4
                && message instanceof TypedMessage) {
                scanMessages.add((TypedMessage)message);
            }
        }
        cache.put(keywords, scanMessages);
    }
}
