package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.entry.SessionEntry;

/**
 * Conversions between the message database's rows and what the SDK hands its callers.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** The session list's entry of a session row: its latest message, unread count and version (sts). */
    public static SessionEntry dbSessionToSession(DBSession session) {
        SessionEntry entry = new SessionEntry();
        entry.setMessage(session.toMessage());
        entry.setUnRead(session.getUnRead());
        entry.setVersion(session.getSts());
        return entry;
    }

    /**
     * Whether the received message is the server's copy of one this user sent (it carries the server's id), which
     * replaces the device's copy under the same uuid instead of being dropped as a duplicate.
     */
    public static boolean isOverwrittenMsg(Message2 message, int mode) {
        return message.getFromUid() == IMClient.getInstance().getUid() && message.getMsgId() > 0;
    }
}
