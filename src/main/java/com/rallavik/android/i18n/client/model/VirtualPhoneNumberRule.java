/*
 * One virtual-number rule: an inclusive number range from minNumber to maxNumber under one calling
 * code.
 */
package com.rallavik.android.i18n.client.model;

import com.google.gson.annotations.SerializedName;

public class VirtualPhoneNumberRule {
    @SerializedName("minNumber")
    public long minNumber;
    @SerializedName("maxNumber")
    public long maxNumber;
    @SerializedName("callingCode")
    public long callingCode;
}
