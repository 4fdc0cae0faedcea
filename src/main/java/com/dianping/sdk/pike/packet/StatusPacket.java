/*
 * Bare status reply of type 10; isSuccess is true only when the s field equals 1, so an absent
 * key, which leaves 0, fails.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatusPacket extends PikePacket {
    @Expose
    @SerializedName("s")
    public int status;

    public StatusPacket() {
    }

    @Override
    public int getPacketType() {
        return 10;
    }

    @Override
    public boolean isSuccess() {
        return status == 1;
    }
}
