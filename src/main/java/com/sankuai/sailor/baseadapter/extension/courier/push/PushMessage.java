/*
 * Gson-mapped push message envelope: routing and display fields named by SerializedName, an expiry
 * held as a long, and a nested extra parsed into PushExtra. It is Serializable and kept intact
 * through shrinking.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PushMessage implements Serializable {
    @SerializedName("pushmsgid")
    public String pushmsgid;
    @SerializedName("pushtoken")
    public String pushtoken;
    @SerializedName("appname")
    public String appname;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("pushchannel")
    public int pushchannel;
    @SerializedName("channel")
    public String channel;
    @SerializedName("country")
    public String country;
    @SerializedName("expired")
    public long expired;
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("url")
    public String url;
    @SerializedName("extra")
    public PushExtra extra;
    /**
     * badgenum and passthrough are package-private; Gson still fills them, but only code in this
     * package can read them.
     */
    @SerializedName("badgenum")
    String badgenum;
    @SerializedName("passthrough")
    String passthrough;
}
