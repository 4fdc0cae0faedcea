/*
 * Five public string fields that Gson fills from the JSON keys named in each @SerializedName; a
 * key missing from the JSON leaves its field null.
 */
package com.meituan.android.yoda.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Item {

    @SerializedName("couponTitle")
    public String couponTitle;
    @SerializedName("dealid")
    public String dealid;
    @SerializedName("geohash")
    public String geohash;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("locationDesc")
    public String locationDesc;
}
