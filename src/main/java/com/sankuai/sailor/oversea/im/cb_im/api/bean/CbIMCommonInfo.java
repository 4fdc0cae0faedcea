/*
 * Serializable chat bean with a current time value, shop ID, name, logo and main picture URLs, and
 * the input box state, which Gson reads from the conversationInputBoxDTO key.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CbIMCommonInfo implements Serializable {
    private static final long serialVersionUID = 2212092525809277629L;

    public long currentTime;

    @SerializedName("conversationInputBoxDTO")
    public CbIMInputBox inputBox;

    public String shopId;
    public String shopLogoUrl;
    public String shopMainPicUrl;
    public String shopName;
}
