/*
 * Packs an id as a long, a type as a short and a greetings string. encode pushes them in that
 * order and decode pops them the same way after the base decode. The value widths must match on
 * both sides, because reading type with anything other than popShort would shift where greetings
 * is read from.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class RedPacketInfo extends ProtoBase {
    public long rpid;
    public short type;
    public String greetings;

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        rpid = popLong();
        type = popShort();
        greetings = popString();
    }

    @Override
    public byte[] encode() {
        pushLong(rpid);
        pushShort(type);
        pushString(greetings);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PRedPacketInfo{" +
                "rpid=" + rpid +
                ", type=" + type +
                ", greetings='" + greetings + '\'' +
                '}';
    }
}
