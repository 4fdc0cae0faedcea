package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PhoneInfo implements Serializable {
    public String countryCode;
    public String phoneNumber;
}
