package com.sankuai.xm.im.session.entry;

/**
 * One row of the "chat_stamp" table: the highest server time, message id and creation times seen in
 * a chat, and the chat's special-tag extension with the time it was last rebuilt.
 */
public class SessionStamp {
    public String chatKey;
    public long maxSts;
    public long maxMsgId;
    public long maxMyCts;
    public long maxOthCts;
    public String extension;
    public long extensionUts;

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public long getMaxSts() {
        return maxSts;
    }

    public void setMaxSts(long maxSts) {
        this.maxSts = maxSts;
    }

    public long getMaxMsgId() {
        return maxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }

    public long getMaxMyCts() {
        return maxMyCts;
    }

    public void setMaxMyCts(long maxMyCts) {
        this.maxMyCts = maxMyCts;
    }

    public long getMaxOthCts() {
        return maxOthCts;
    }

    public void setMaxOthCts(long maxOthCts) {
        this.maxOthCts = maxOthCts;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getExtensionUts() {
        return extensionUts;
    }

    @Override
    public String toString() {
        return "SessionStamp{chatKey=" + chatKey + ", maxSts=" + maxSts + ", maxMsgId=" + maxMsgId + "}";
    }
}
