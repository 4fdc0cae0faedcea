/*
 * Turns one read-sync item into a packet under its own uri, using the PimSyncReadItem2 layout plus
 * peerUid. marshall pushes the inherited fields and returns the base class's marshalled bytes.
 * unmarshall lets the base class parse the bytes, then pops the fields in the identical order.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public final class PubSyncReadItem2 extends SyncReadItem {
    @Override
    public final byte[] marshall() {
        setUri(26869828);
        pushInt64(chatId);
        pushInt64(stamp);
        pushByte(type);
        // peerUid sits between type and peerAppId. Moving it shifts every later field for any
        // reader of this layout.
        pushInt64(peerUid);
        pushShort(peerAppId);
        pushInt64(sts);
        pushShort(channel);
        pushString(sid);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        chatId = popInt64();
        stamp = popInt64();
        type = popByte();
        // Read order must match the push order in marshall, peerUid included.
        peerUid = popInt64();
        peerAppId = popShort();
        sts = popInt64();
        channel = popShort();
        sid = popString();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PPubSyncReadItem2{");
        sb.append("chatId=");
        sb.append(chatId);
        sb.append(", stamp=");
        sb.append(stamp);
        sb.append(", type=");
        sb.append((int) type);
        sb.append(", peerUid=");
        sb.append(peerUid);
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
