/*
 * Holds the fields shared by the read-sync items. As a ProtoPacket it also supplies the push and
 * pop methods the subclasses use to write and read them. The fields are public, so each unmarshall
 * assigns them directly, and the getters and setters are thin accessors over them.
 */
package com.sankuai.xm.base.proto.syncread.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SyncReadItem extends ProtoPacket {
    public long chatId;
    public String sid;
    public short peerAppId;
    /**
     * Written as a single byte. The subclasses' toString widens it to int so it prints as a
     * number.
     */
    public byte type;
    public long stamp;
    public short channel;
    /**
     * Only PubSyncReadItem2 puts this on the wire. PimSyncReadItem2 neither writes nor reads it.
     */
    public long peerUid;
    public long sts;

    public final short getChannel() {
        return channel;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final short getPeerAppId() {
        return this.peerAppId;
    }

    public final long getPeerUid() {
        return this.peerUid;
    }

    public final String getSid() {
        return this.sid;
    }

    public final long getSts() {
        return this.sts;
    }

    public final void setChannel(short channel) {
        this.channel = channel;
    }

    public final void setChatId(long chatId) {
        this.chatId = chatId;
    }

    // Stores the given peer app id.
    public final void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public final void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public final void setSid(String sid) {
        this.sid = sid;
    }

    public final void setSts(long sts) {
        this.sts = sts;
    }

    public final void setType(byte type) {
        this.type = type;
    }
}
