/*
 * Writes and reads a message with a type, a msgId, a payload, a channel and the inherited
 * deviceId. encode sets its own uri, pushes these fields and hands off to the base encode. decode
 * pops them back in the same order after the base decode. The getters only return the current
 * field values.
 */
package com.sankuai.xm.base.proto.data;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

import java.util.Arrays;

public final class DataSendReq extends ProtoBase {
    public int type;// 消息类型
    public long msgId;// 消息id
    public byte[] data;// 数据
    public short channel;// 通道
    public long peerUid;
    public long cts;

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        type = popInt();
        msgId = popLong();
        // this. is required here because the decode parameter data hides the field of the same
        // name.
        this.data = popBytes();
        channel = popShort();
        deviceId = popString();
    }

    public int getType() {
        return type;
    }

    public long getMsgId() {
        return msgId;
    }

    public byte[] getData() {
        return data;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public long getCts() {
        return cts;
    }

    public short getChannel() {
        return channel;
    }

    @Override
    public byte[] encode() {
        // protocol uri
        setUri(0x044D0001);
        // This field order is the wire order that decode depends on. Reordering one method without
        // the other would misread every field after the change.
        pushInt(type);
        pushLong(msgId);
        pushBytes(data);
        pushShort(channel);
        pushString(deviceId);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PDataSendReq{" +
                "type=" + type +
                ", msgId=" + msgId +
                ", data=" + Arrays.toString(data) +
                ", channel=" + channel +
                ", deviceId=" + deviceId +
                '}';
    }
}
