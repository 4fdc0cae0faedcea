/*
 * Base packet carrying a route, message, body and integer status, each exposed to Gson under a
 * one- or two-letter key that subclasses inherit.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractBodyPacket extends PikePacket {
    @Expose
    @SerializedName("rt")
    public String route;
    @Expose
    @SerializedName("m")
    public String message;
    @Expose
    @SerializedName("b")
    public String body;
    @Expose
    @SerializedName("s")
    public int status;
}
