package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.cache.bean.DBSession;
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
}
