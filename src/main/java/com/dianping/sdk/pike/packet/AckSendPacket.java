/*
 * Outgoing acknowledgement with status, message and body fields, reporting the fixed type code 13
 * and the event name pike_ack_send; PushPacketHandler builds its acks from this type.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckSendPacket extends OutgoingPacket {
    @Expose
    @SerializedName("s")
    public int status;
    @Expose
    @SerializedName("m")
    public String message;
    @Expose
    @SerializedName("b")
    public String body;

    @Override
    public int getPacketType() {
        return 13;
    }

    @Override
    public String getEventName() {
        return "pike_ack_send";
    }
}
