/*
 * Holds the current privacy phone degrade type. The type constants are the strings "1" to "3",
 * while the deserialized field is an int, so comparing the two needs a conversion.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class PrivacyPhoneConfig extends BaseBean2 {

    /**
     * 隐私号码降级类型：正常。
     */
    public static final String PRIVACY_PHONE_DEGRADE_TYPE_NORMAL = "1";
    /**
     * 隐私号码降级类型：备用。
     */
    public static final String PRIVACY_PHONE_DEGRADE_TYPE_BACKUP = "2";
    /**
     * 隐私号码降级类型：降级。
     */
    public static final String PRIVACY_PHONE_DEGRADE_TYPE_DEGRADE = "3";

    /**
     * 当前隐私号码降级类型。
     */
    @SerializedName("privacyPhoneDegradeType")
    public int privacyPhoneDegradeType;
}
