/*
 * Holds a message's uuid, cts, id and raw byte payload behind final getters and setters. Defaults
 * are an empty uuid, zero numbers and a null payload.
 */
package com.sankuai.xm.coredata.bean;

public class BaseMessage {
    public String msgUuid = "";
    public long cts = 0;
    public long msgId = 0;
    /**
     * The array is stored and returned as given, not copied, so callers share it.
     */
    public byte[] data = null;

    public final String getMsgUuid() {
        return msgUuid;
    }

    public final void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public final long getCts() {
        return cts;
    }

    public final void setCts(long cts) {
        this.cts = cts;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
