package com.dianping.sdk.pike.packet;

/** A command sent on the Pike link within a session. */
public final class PikeRequestPacket {
    public String sessionId;
    public String command;
    public byte[] payload;
}
