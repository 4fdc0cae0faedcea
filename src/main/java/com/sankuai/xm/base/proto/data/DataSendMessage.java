package com.sankuai.xm.base.proto.data;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

/**
 * A data message sent to a peer on a channel, from the logged-in app and user.
 */
public final class DataSendMessage extends ProtoBase {
    public short appId;
    public long uid;
    public long peerUid;
    public short channel;
    public int type;
    public byte deviceType;
    public byte flag;
    public byte[] data;
    public long cts;

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Sets deviceType to 1, as DataSendAck.setDeviceTypeDefault does. */
    public void setDefaultDeviceType() {
        deviceType = 1;
    }

    /** Clears the flag. */
    public void setDefaultFlag() {
        flag = 0;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }
}
