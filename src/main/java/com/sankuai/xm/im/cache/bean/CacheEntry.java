package com.sankuai.xm.im.cache.bean;

/**
 * The state of one message that the message cache keeps in memory and in its table: ids, the
 * session category, the server (sts) and client (cts) times, and the send and read statuses.
 */
public class CacheEntry {
    public long msgId;
    public String msgUuid;
    public int category;
    public long sts;
    public long cts;
    public int msgStatus;
    public int msgOppositeStatus;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public int getCategory() {
        return category;
    }

    public long getSts() {
        return sts;
    }

    public long getCts() {
        return cts;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMsgOppositeStatus() {
        return msgOppositeStatus;
    }

    public void setMsgOppositeStatus(int msgOppositeStatus) {
        this.msgOppositeStatus = msgOppositeStatus;
    }

    @Override
    public String toString() {
        return "CacheEntry{msgId=" + msgId + ", uuid=" + msgUuid + ", category=" + category
                + ", sts=" + sts + ", status=" + msgStatus + '}';
    }
}
