package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * A chat message packet: sender, receiver, channel and the message's ids and times, with its app
 * id in the header.
 */
public class ProtoMessage extends ProtoPacket {
    private final ProtoHeader header = new ProtoHeader();
    private long fromUid;
    private long toUid;
    private short channel;
    private long seqId;
    private String msgUuid;
    private long cts;
    private long serverTime;
    private int type;
    private byte deviceType;
    private byte category;
    private short retryCount;
    private int flags;

    public ProtoHeader getHeader() {
        return header;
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

    public short getChannel() {
        return channel;
    }

    public long getSeqId() {
        return seqId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    /** Sets the category to 1, the plain one-to-one chat. */
    public void setDefaultCategory() {
        category = 1;
    }

    public void setRetryCount(short retryCount) {
        this.retryCount = retryCount;
    }

    /** Clears every flag. */
    public void setDefaultFlags() {
        flags = 0;
    }
}
