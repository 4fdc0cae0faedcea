package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The delivery a chat is about.
 */
@Keep
public class IMDeliveryTaskInfo implements Serializable {
    public long deliveryTaskId;
    public String waybillId;
    public String platformOrderId;
    public String senderName;
    public int status;
    public long finishedTime;
    public int userOpenPhoneProtect;
    public PrivacyPhoneInfo privacyPhoneInfo;
}
