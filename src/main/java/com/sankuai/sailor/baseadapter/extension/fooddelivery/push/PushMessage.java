/*
 * Holds one push payload for Gson, which maps each JSON key onto the field named in its
 * @SerializedName. @Keep keeps the class and its fields from being removed or renamed by code
 * shrinking. Serializable lets an instance be passed in an Intent or Bundle. badgenum and
 * passthrough have package access only, so code outside this package cannot read them directly.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@Keep
public class PushMessage implements Serializable {
    @SerializedName("appname")
    public String appname;
    @SerializedName("channel")
    public String channel;
    @SerializedName("expired")
    public long expired;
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
    @SerializedName("content")
    public String content;
    @SerializedName("badgenum")
    String badgenum;
    @SerializedName("passthrough")
    String passthrough;
    @SerializedName("country")
    public String country;
}
