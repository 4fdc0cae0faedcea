/*
 * Base for outgoing packets that carry an account, a message and a body, which Gson serializes
 * under the short keys a, m and b.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractAccountPacket extends OutgoingPacket {
    @Expose
    @SerializedName("a")
    public String account;
    @Expose
    @SerializedName("m")
    public String message;
    @Expose
    @SerializedName("b")
    public String body;
}
