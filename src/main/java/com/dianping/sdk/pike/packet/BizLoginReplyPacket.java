/*
 * Reply to a business login, of type 34, whose success comes straight from the boolean s field
 * rather than from a status code. It also carries an alias, a route token, a retry flag, a
 * business body, string extras and integer limits for interval, retry count and wait, and it logs
 * itself through PassportUtils.pikeLog.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeGlobal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.passport.standard.utils.PassportUtils;

import java.util.Map;

public final class BizLoginReplyPacket extends PikePacket {
    @Expose
    @SerializedName("al")
    public String alias;
    @Expose
    @SerializedName("rt")
    public String routeToken;
    @Expose
    @SerializedName("s")
    public boolean success;
    @Expose
    @SerializedName("r")
    public boolean retry;
    @Expose
    @SerializedName("b")
    public String bizBody;
    @Expose
    @SerializedName("e")
    public Map<String, String> extras;
    /**
     * These limits are plain ints, so a reply that omits mi, mr or mw leaves them at 0 after Gson
     * fills the no-arg instance.
     */
    @Expose
    @SerializedName("mi")
    public int maxInterval;
    @Expose
    @SerializedName("mr")
    public int maxRetry;
    @Expose
    @SerializedName("mw")
    public int maxWait;

    public BizLoginReplyPacket() {
    }

    @Override
    public int getPacketType() {
        return 34;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void logReply() {
        // Full JSON is logged only when PikeGlobal.debugEnabled holds; otherwise the literal "hide"
        // stands in for its contents.
        PassportUtils.pikeLog("ReplyBean", "biz login replay, data: " + (PikeGlobal.debugEnabled ? toJson() : "hide") + ".");
    }
}
