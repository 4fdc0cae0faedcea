/*
 * Session reply of type 26 carrying a user id and an integer status; it succeeds only when status
 * is exactly 1, and a missing s key leaves 0, which is a failure.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SessionReplyPacket extends PikePacket {
    @Expose
    @SerializedName("u")
    public String userId;
    @Expose
    @SerializedName("s")
    public int status;

    public SessionReplyPacket() {
    }

    @Override
    public int getPacketType() {
        return 26;
    }

    @Override
    public boolean isSuccess() {
        return status == 1;
    }
}
