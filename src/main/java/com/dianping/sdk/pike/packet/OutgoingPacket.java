package com.dianping.sdk.pike.packet;

/** A packet the client sends; its event name labels it in monitor reports. */
public abstract class OutgoingPacket extends PikePacket {

    public abstract String getEventName();
}
