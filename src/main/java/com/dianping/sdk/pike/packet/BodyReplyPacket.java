/*
 * Reply of type 24 holding an integer status and a string body; it counts as successful only when
 * status equals 1, so 0 or any other code is a failure.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BodyReplyPacket extends PikePacket {
    @Expose
    @SerializedName("s")
    public int status;
    @Expose
    @SerializedName("b")
    public String body;

    public BodyReplyPacket() {
    }

    @Override
    public int getPacketType() {
        return 24;
    }

    @Override
    public boolean isSuccess() {
        return status == 1;
    }
}
