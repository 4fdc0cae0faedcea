/*
 * Holds one push payload as Gson reads it, each field filled from the JSON key in its
 * SerializedName; absent keys leave objects null and numbers 0.
 */
package com.sankuai.sailor.baseadapter.commons.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Keep stops shrinking from renaming these fields or removing the class.
 */
@Keep
public class PushMessage implements Serializable {
    @SerializedName("channel")
    public String channel;
    @SerializedName("content")
    public String content;
    @SerializedName("country")
    public String country;
    @SerializedName("expired")
    public long expired;
    /**
     * Raw map, so Gson fills it with its own types and JSON numbers come back as Double.
     */
    @SerializedName("extra")
    public Map extra;
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("pushchannel")
    public int pushchannel;
    @SerializedName("pushmsgid")
    public String pushmsgid;
    @SerializedName("pushtoken")
    public String pushtoken;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("appname")
    public String appname = null;
    /**
     * badgenum and passthrough are package-private, so only this package reads them directly.
     */
    @SerializedName("badgenum")
    String badgenum = null;
    @SerializedName("passthrough")
    String passthrough = null;
}
