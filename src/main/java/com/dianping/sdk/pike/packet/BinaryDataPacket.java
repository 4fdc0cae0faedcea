/*
 * Packet of type 14 that carries raw bytes together with body, message, offset, time and sign
 * fields.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinaryDataPacket extends PikePacket {

    @Expose
    @SerializedName("c")
    public byte[] data;

    @Expose
    @SerializedName("b")
    public String body;

    @Expose
    @SerializedName("m")
    public String message;

    @Expose
    @SerializedName("o")
    public long offset;

    @Expose
    @SerializedName("t")
    public long time;

    @Expose
    @SerializedName("s")
    public String sign;

    @Override
    public int getPacketType() {
        return 14;
    }

    /**
     * Being final, setPayload cannot be overridden, so data is stored before applyPayload runs.
     */
    @Override
    public final void setPayload(byte[] payload) {
        // A null payload is ignored, which leaves data and any fields filled earlier unchanged.
        if (payload == null) {
            return;
        }
        this.data = payload;
        applyPayload(payload);
    }

}
