/*
 * Turns one read-sync item into a packet with its own uri and back. marshall pushes the inherited
 * SyncReadItem fields in a fixed order and returns the base class's marshalled bytes. unmarshall
 * lets the base class parse the bytes, then pops the same fields in that order.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public final class PimSyncReadItem2 extends SyncReadItem {
    @Override
    public final byte[] marshall() {
        // The uri is set before any field is pushed. PubSyncReadItem2 uses a different uri for its
        // longer layout.
        setUri(26279994);
        pushInt64(chatId);
        pushInt64(stamp);
        pushByte(type);
        pushShort(peerAppId);
        pushInt64(sts);
        pushShort(channel);
        pushString(sid);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Pops must mirror the pushes in marshall exactly. Swapping any two reads misreads every
        // later field.
        chatId = popInt64();
        stamp = popInt64();
        type = popByte();
        peerAppId = popShort();
        sts = popInt64();
        channel = popShort();
        sid = popString();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PIMSyncReadItem2{");
        sb.append("chatId=");
        sb.append(chatId);
        sb.append(", stamp=");
        sb.append(stamp);
        sb.append(", type=");
        sb.append((int) type);
        sb.append(", peerAppId=");
        sb.append((int) peerAppId);
        sb.append(", sts=");
        sb.append(sts);
        sb.append(", channel=");
        sb.append((int) channel);
        sb.append(", sid=");
        return androidx.constraintlayout.core.motion.ToStringEnds.closeWith(sb, sid, '}');
    }
}
