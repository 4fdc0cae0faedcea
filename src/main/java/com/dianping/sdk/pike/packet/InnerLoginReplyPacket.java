/*
 * Inner login reply of type 6, carrying a token, a long time value, a session id and an integer
 * status. isSuccess holds only for status 1.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeGlobal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.passport.standard.utils.PassportUtils;

public final class InnerLoginReplyPacket extends PikePacket {
    @Expose
    @SerializedName("tk")
    public String token;
    @Expose
    @SerializedName("t")
    public long time;
    @Expose
    @SerializedName("si")
    public String sessionId;
    @Expose
    @SerializedName("s")
    public int status;

    public InnerLoginReplyPacket() {
    }

    @Override
    public int getPacketType() {
        return 6;
    }

    /**
     * A reply without the s key leaves status at 0, which counts as failure just as any value
     * other than 1 does.
     */
    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public void logReply() {
        // The token and session id reach the log only when PikeGlobal.debugEnabled holds; otherwise
        // "hide" is written.
        PassportUtils.pikeLog("ReplyBean", "inner login replay, data: " + (PikeGlobal.debugEnabled ? toJson() : "hide") + ".");
    }
}
