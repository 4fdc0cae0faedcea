package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the server tells about a rider-customer chat when it opens.
 */
@Keep
public class IMCommonInfo implements Serializable {
    public long currentTime;
    /** The quick replies the send panel offers. */
    public java.util.List<String> commonMessage;
    @SerializedName("conversationInputBoxDTO")
    public IMInputBox inputBox;
    public IMTitleBar title;
    public IMDeliveryTaskInfo deliveryTaskDTO;
    public IMBanner stateBar;
    public IMBanner courierBanner;
}
