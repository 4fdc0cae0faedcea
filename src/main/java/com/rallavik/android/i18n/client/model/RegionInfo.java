/*
 * Gson model of one region, holding its code, display name and calling code behind read-only
 * getters.
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegionInfo {
    @SerializedName("regionCode")
    public String regionCode;

    @SerializedName("regionName")
    public String regionName;

    /**
     * Being a primitive, it stays 0 when a reply lacks this key.
     */
    @SerializedName("callingCode")
    public int callingCode;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getCallingCode() {
        return callingCode;
    }
}
