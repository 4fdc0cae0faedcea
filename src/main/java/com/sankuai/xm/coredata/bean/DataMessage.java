/*
 * Extends BaseMessage with a channel, a type and a peer uid. Equality and hash code depend on
 * msgUuid alone, so two messages with the same uuid but different ids or payloads count as equal
 * in sets and maps. toString gives a one-line summary that leaves out peerUid and the payload.
 */
package com.sankuai.xm.coredata.bean;

public final class DataMessage extends BaseMessage {
    public short channel = 0;
    public int type = 0;
    /** The data channel's peer: the uid the message goes to or came from. */
    public long peerUid = 0;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof DataMessage)) {
            return false;
        }
        DataMessage dataMessage = (DataMessage) obj;
        // A null uuid equals only another null uuid.
        return msgUuid != null ? this.msgUuid.equals(dataMessage.msgUuid) : dataMessage.msgUuid == null;
    }

    @Override
    public final int hashCode() {
        // Changing msgUuid after adding the message to a hash set or map breaks lookups.
        return msgUuid != null ? msgUuid.hashCode() : 0;
    }

    public final short getChannel() {
        return this.channel;
    }

    public final int getType() {
        return this.type;
    }

    public final long getPeerUid() {
        return this.peerUid;
    }

    public final void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public final void setChannel(short channel) {
        this.channel = channel;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataMessage {  mMsgId=").append(this.msgId).append("  mMsgUuid=").append(this.msgUuid).append(", mType=").append(this.type).append(", mChannel=").append(this.channel).append(", mCts=").append(this.cts).append('}');
        return sb.toString();
    }
}
