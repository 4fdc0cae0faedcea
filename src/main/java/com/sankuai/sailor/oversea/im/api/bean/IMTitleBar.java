package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Names and phones shown in the chat's title bar.
 */
@Keep
public class IMTitleBar implements Serializable {
    public String name;
    public String courierName;
    public String courierPhone;
    public String recipientName;
    public String recipientPhone;
}
