/*
 * Serializable title bar bean with the courier's name and phone, the recipient phone and a name,
 * each mapped by Gson from the key of the same name.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CbIMTitleBar implements Serializable {
    @SerializedName("courierName")
    public String courierName;

    @SerializedName("courierPhone")
    public String courierPhone;

    @SerializedName("recipientPhone")
    public String recipientPhone;

    @SerializedName("name")
    public String name;
}
