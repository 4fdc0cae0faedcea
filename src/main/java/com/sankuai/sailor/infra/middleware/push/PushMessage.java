/*
 * Serializable push message that Gson fills from the JSON keys given by each @SerializedName, so
 * renaming a Java field leaves the mapping intact; @Keep stops shrinking from stripping fields
 * that only reflection reads.
 */
package com.sankuai.sailor.infra.middleware.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PushMessage implements Serializable {
    @SerializedName("channel")
    public String channel;

    @SerializedName("expired")
    public long expired;

    @SerializedName("pushtoken")
    public String pushtoken;

    @SerializedName("appname")
    public String appname;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("pushmsgid")
    public String pushmsgid;

    @SerializedName("url")
    public String url;

    @SerializedName("passthrough")
    String passthrough;

    @SerializedName("badgenum")
    String badgenum;

    @SerializedName("extra")
    public PushExtra2 extra;

    @SerializedName("groupid")
    public String groupid;

    /**
     * Exposes extra as Object, so callers cast it to whatever type they expect.
     */
    public Object getExtra() {
        return extra;
    }
}
