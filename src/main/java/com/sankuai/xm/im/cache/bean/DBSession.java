package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

/**
 * A row of the "session" table: one conversation (its key) with its latest message, how many of its
 * messages are unread, and a flag.
 */
public class DBSession extends DBMessage {
    /** The flag of a session deleted by its user (SessionManager.markSessionsDeleted): session lists leave it out. */
    public static final int FLAG_DELETED = 1;

    public String key;
    public int unRead;
    public int flag;

    public DBSession() {
    }

    /** The session of the message, with the message as its latest. */
    public DBSession(Message2 message) {
        super(message instanceof DBMessage ? ((DBMessage) message).toMessage() : message);
        key = SessionId.fromMessage(message).getKey();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SessionId getSessionId() {
        return SessionId.fromKey(key);
    }
}
