/*
 * Parcelable, Gson-mapped record of a device's region, time zone, locale, city and district, plus
 * two region/city records for the actual and the selected leaf city. Getters read those two
 * records and keep missing distinct from empty. Only the five public strings are written to and
 * read from a Parcel, so the two records do not survive a Parcel round trip.
 */
package com.rallavik.android.i18n.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeviceLocaleInfo implements Parcelable {
    public String region;
    public String timeZone;
    public String locale;
    public String cityId;
    public String districtId;

    /**
     * The JSON key "actualLeafCityInfo" fills this field and "leafCityInfo" fills selectedRCInfo.
     */
    @SerializedName("actualLeafCityInfo")
    private RegionCityInfo actualRCInfo;
    @SerializedName("leafCityInfo")
    private RegionCityInfo selectedRCInfo;

    public void setActualRCInfo(RegionCityInfo actualRCInfo) {
        this.actualRCInfo = actualRCInfo;
    }

    public void setSelectedRCInfo(RegionCityInfo selectedRCInfo) {
        this.selectedRCInfo = selectedRCInfo;
    }

    /**
     * All four getters share one rule. They return null when the info is missing or its status is
     * null or 0, "" when the value is null, and the value otherwise. So "not available" stays distinct
     * from "available but empty".
     */
    public String getSelectedLeafCityId() {
        // For example status 1 with cityId null gives "", while status 0 gives null whatever
        // cityId holds.
        if (this.selectedRCInfo == null) return null;
        if (this.selectedRCInfo.status == null || this.selectedRCInfo.status == 0) return null;
        return this.selectedRCInfo.cityId != null ? this.selectedRCInfo.cityId : "";
    }

    public String getSelectedRegion() {
        if (this.selectedRCInfo == null) return null;
        if (this.selectedRCInfo.status == null || this.selectedRCInfo.status == 0) return null;
        return this.selectedRCInfo.region != null ? this.selectedRCInfo.region : "";
    }

    public String getActualLeafCityId() {
        if (this.actualRCInfo == null) return null;
        if (this.actualRCInfo.status == null || this.actualRCInfo.status == 0) return null;
        return this.actualRCInfo.cityId != null ? this.actualRCInfo.cityId : "";
    }

    public String getActualRegion() {
        if (this.actualRCInfo == null) return null;
        if (this.actualRCInfo.status == null || this.actualRCInfo.status == 0) return null;
        return this.actualRCInfo.region != null ? this.actualRCInfo.region : "";
    }

    /**
     * Reads in the order writeToParcel writes: region, timeZone, locale, cityId, districtId;
     * changing one side without the other shifts every value.
     */
    public DeviceLocaleInfo(Parcel in) {
        region = in.readString();
        timeZone = in.readString();
        locale = in.readString();
        cityId = in.readString();
        districtId = in.readString();
    }

    public DeviceLocaleInfo() {
    }

    /**
     * Overwrites the five strings on an existing object, using the same read order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        region = in.readString();
        timeZone = in.readString();
        locale = in.readString();
        cityId = in.readString();
        districtId = in.readString();
    }

    /**
     * As a non-static inner class, each instance built in code needs an enclosing
     * DeviceLocaleInfo.
     */
    public class RegionCityInfo {
        public String region;
        public String cityId;
        public Integer status;

        public RegionCityInfo(String region, String cityId, Integer status) {
            this.region = region;
            this.cityId = cityId;
            this.status = status;
        }
    }

    /**
     * Rebuilds objects from a Parcel through the Parcel constructor, so it carries only the five
     * strings.
     */
    public static final Parcelable.Creator<DeviceLocaleInfo> CREATOR = new Parcelable.Creator<DeviceLocaleInfo>() {
        @Override
        public DeviceLocaleInfo createFromParcel(Parcel in) {
            return new DeviceLocaleInfo(in);
        }

        @Override
        public DeviceLocaleInfo[] newArray(int size) {
            return new DeviceLocaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(region);
        parcel.writeString(timeZone);
        parcel.writeString(locale);
        parcel.writeString(cityId);
        parcel.writeString(districtId);
    }
}
