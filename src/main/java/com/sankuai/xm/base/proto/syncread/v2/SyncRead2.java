/*
 * A read-sync request whose body lives in the ProtoPacket made by the constructor. encode pushes
 * uid, deviceType, deviceId, deviceToken and the packet's trailer, then returns the marshalled
 * packet. decodeBody parses bytes into that same packet and pops the values back in the same
 * order. The uri and the marshallable object both come from that packet.
 */
package com.sankuai.xm.base.proto.syncread.v2;

import com.sankuai.xm.base.proto.protobase.ProtoBase;
import com.sankuai.xm.base.proto.protobase.ProtoMarshallable;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.syncread.SyncReadMessage;

public final class SyncRead2 extends SyncReadMessage<ProtoBase> {
    /**
     * Every method casts proto to ProtoPacket, so putting any other ProtoBase type here would make
     * those casts throw ClassCastException.
     */
    public SyncRead2() {
        this.proto = new ProtoPacket();
    }

    @Override
    public final byte[] encode() {
        ((ProtoPacket) this.proto).pushInt64(this.uid);
        ((ProtoPacket) this.proto).pushByte(this.deviceType);
        ((ProtoPacket) this.proto).pushInt(this.deviceId);
        ((ProtoPacket) this.proto).pushString(this.deviceToken);
        ProtoPacket packet = (ProtoPacket) this.proto;
        // The trailer is read from the packet and written last, after the device fields.
        // decodeBody restores it with setTrailer.
        packet.pushString(packet.getTrailer());
        return ((ProtoPacket) this.proto).marshall();
    }

    @Override
    public final ProtoMarshallable getMarshallable() {
        return (ProtoPacket) this.proto;
    }

    @Override
    public final int getMessageUri() {
        return ((ProtoPacket) this.proto).getUri();
    }

    public final ProtoPacket getProto() {
        return (ProtoPacket) this.proto;
    }

    public final void decodeBody(byte[] data) {
        ((ProtoPacket) this.proto).unmarshall(data);
        this.uid = ((ProtoPacket) this.proto).popInt64();
        this.deviceType = ((ProtoPacket) this.proto).popByte();
        this.deviceId = ((ProtoPacket) this.proto).popInt();
        this.deviceToken = ((ProtoPacket) this.proto).popString();
        ProtoPacket packet = (ProtoPacket) this.proto;
        // The trailer is popped last, as encode wrote it, and goes back onto the packet rather
        // than into a field of this class.
        packet.setTrailer(packet.popString());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PSyncRead2{");
        sb.append("uid=");
        sb.append(this.uid);
        sb.append(", deviceType=");
        sb.append((int) this.deviceType);
        sb.append(", deviceId=");
        sb.append(this.deviceId);
        sb.append(", deviceToken=");
        sb.append(this.deviceToken);
        sb.append(", trailer=");
        sb.append(((ProtoPacket) this.proto).getTrailer());
        sb.append('}');
        return sb.toString();
    }
}
