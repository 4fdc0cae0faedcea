package com.sankuai.xm.im.message.bean;

/**
 * One IM message as the SDK stores and sends it: ids (server msgId, client msgUuid), the
 * conversation it belongs to (category, channel, from/to uids and app ids, sid), its type, the
 * client (cts) and server (sts) times, and the send and read statuses.
 */
public class Message2 {
    public long msgId;
    public String msgUuid;
    public int msgType;
    public int category;
    public short channel;
    public long fromUid;
    public long toUid;
    /** The conversation's chat id (the other user, or the group) and, in a public-account chat, the peer's uid. */
    public long chatId;
    public long peerUid;
    public short appId;
    public short peerAppId;
    public short toAppId;
    public String sid;
    public long cts;
    public long sts;
    public int msgStatus;
    public int msgOppositeStatus;
    public long msgFlag;
    public long msgSeqid;
    public long adminUid;
    public int errorCode;
    public int retryCount;
    public String extension;
    /** The sender's display name, when the message carries one. */
    public String fromName;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public short getAppId() {
        return appId;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public String getSID() {
        return sid;
    }

    public void setSID(String sid) {
        this.sid = sid;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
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

    public long getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(long msgFlag) {
        this.msgFlag = msgFlag;
    }

    public long getMsgSeqid() {
        return msgSeqid;
    }

    public void setMsgSeqid(long msgSeqid) {
        this.msgSeqid = msgSeqid;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(long adminUid) {
        this.adminUid = adminUid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /** Copies every field of origin; subclasses add their own. */
    public void copyFrom(Message2 origin) {
        if (origin == null) {
            return;
        }
        msgId = origin.msgId;
        msgUuid = origin.msgUuid;
        msgType = origin.msgType;
        category = origin.category;
        channel = origin.channel;
        fromUid = origin.fromUid;
        fromName = origin.fromName;
        toUid = origin.toUid;
        chatId = origin.chatId;
        peerUid = origin.peerUid;
        appId = origin.appId;
        peerAppId = origin.peerAppId;
        toAppId = origin.toAppId;
        sid = origin.sid;
        cts = origin.cts;
        sts = origin.sts;
        msgStatus = origin.msgStatus;
        msgOppositeStatus = origin.msgOppositeStatus;
        msgFlag = origin.msgFlag;
        msgSeqid = origin.msgSeqid;
        adminUid = origin.adminUid;
        errorCode = origin.errorCode;
        retryCount = origin.retryCount;
        extension = origin.extension;
    }

    /** The fields that identify a message, for logs. */
    public String keyParamToString() {
        return "msgId=" + msgId + ", uuid=" + msgUuid + ", type=" + msgType + ", category=" + category
                + ", channel=" + channel + ", from=" + fromUid + ", to=" + toUid + ", sts=" + sts
                + ", status=" + msgStatus;
    }
}
