/*
 * Writes and reads a message made of a uid, an array of message ids, a type, a device type, a
 * payload and the inherited deviceId. encode sets the uri, pushes these fields in order and
 * returns what the base encode builds. decode pops the same fields back in the same order. The
 * setters fill fields before encode is called.
 */
package com.sankuai.xm.base.proto.data;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

import java.util.Arrays;

public final class DataSendAck extends ProtoBase {
    public long uid;
    public long[] messageIds;// 消息id
    public int type;// 消息类型
    public byte deviceType;
    public byte[] data;// 数据
    public short appId;
    public long peerUid;
    public short channel;
    public byte ackType;

    @Override
    public void decode(byte[] data) {
        // The base decode runs before any pop so that the reads start from the given bytes.
        super.decode(data);
        uid = popLong();
        messageIds = popLongArray();
        type = popInt();
        deviceType = popByte();
        // The decode parameter named data hides the field, so this. is needed to store the payload
        // in the field.
        this.data = popBytes();
        // deviceId is inherited from ProtoBase. It is read last because encode pushes it last.
        deviceId = popString();
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    /** Sets ackType to 1, the plain receipt. */
    public void setAckType() {
        ackType = 1;
    }

    public void setMessageIds(long[] messageIds) {
        this.messageIds = messageIds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDeviceTypeDefault() {
        deviceType = 1;
    }

    @Override
    public byte[] encode() {
        // protocol uri
        setUri(0x044D0015);
        // The push order must match the pop order in decode exactly, uid first and deviceId last.
        // Otherwise every later field would be read from the wrong bytes.
        pushLong(uid);
        pushLongArray(messageIds);
        pushInt(type);
        pushByte(deviceType);
        pushBytes(data);
        pushString(deviceId);
        // The fields pushed above and the uri set above go into the byte array that the base
        // encode returns.
        return super.encode();
    }

    @Override
    public String toString() {
        return "PDataSendAck{" +
                "uid=" + uid +
                ", messageIds=" + Arrays.toString(messageIds) +
                ", type=" + type +
                ", deviceType=" + deviceType +
                ", deviceId=" + deviceId +
                '}';
    }
}
