package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The masked numbers of a delivery; expiredTime is in server milliseconds.
 */
@Keep
public class PrivacyPhoneInfo implements Serializable {
    public PhoneInfo phoneX;
    public PhoneInfo backupPrivacyPhone;
    public PhoneInfo courierCallPhone;
    public long expiredTime;
}
