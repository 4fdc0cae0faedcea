/*
 * Gson model pairing a courier id with two phone numbers, registered and contact, each with its
 * own country code.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class CourierContactInfo extends BaseBean2 {

    @SerializedName("courierId")
    public int courierId;
    @SerializedName("registerMobile")
    public String registerMobile;
    @SerializedName("registerCountryCode")
    public String registerCountryCode;
    @SerializedName("contactMobile")
    public String contactMobile;
    @SerializedName("contactCountryCode")
    public String contactCountryCode;
}
