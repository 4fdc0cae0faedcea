package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;

/**
 * One conversation as the session list shows it: its latest message, how many messages are
 * unread, and the version the entry was last changed at.
 */
public class SessionEntry {
    private Message2 message;
    private int unRead;
    private long version;

    public Message2 getMessage() {
        return message;
    }

    public void setMessage(Message2 message) {
        this.message = message;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getUnreadCount() {
        return unRead;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /** The conversation of the latest message. */
    public SessionId getSessionId() {
        return SessionId.obtain(message);
    }

    public String getSessionKey() {
        return getSessionId().getSessionKey();
    }

    public String getChatKey() {
        return getSessionId().getChatKey();
    }

    /** The preview of the latest message: a text message's text, else empty. */
    public String getSummary() {
        return message instanceof TextMessage ? ((TextMessage) message).getText() : "";
    }
}
