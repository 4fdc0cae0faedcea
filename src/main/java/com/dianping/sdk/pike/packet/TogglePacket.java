package com.dianping.sdk.pike.packet;

/** Binds (flag 1) or unbinds (flag 0) a biz id's user to a topic (a tag) on the Pike link. */
public final class TogglePacket {
    public String bizId;
    public String topic;
    public int flag;
}
