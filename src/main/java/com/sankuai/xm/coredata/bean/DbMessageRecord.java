package com.sankuai.xm.coredata.bean;

/**
 * A stored message record of the core data channel: who sent it to whom, on which app and
 * channel. The SDK hands such records to its record listeners (each one clears a message).
 */
public final class DbMessageRecord extends BaseMessage {
    public long fromUid;
    public long toUid;
    public short fromAppId;
    public short toAppId;
    public short appId;
    public short channel;
    public long seqId;
    public int type;
    public int deviceType;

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

    public short getFromAppId() {
        return fromAppId;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
