/*
 * Gson-mapped address record holding city, area, coordinates and tag data, with an equality rule
 * that depends on the address type. Two addresses can match only if they have the same type and
 * the same positive city id. After that, SystemUtils2's type checks decide whether the city alone,
 * the area id, or the address text plus coordinates within about 1e-6 degrees settles the match.
 * hashCode uses only the type and city, and toString serializes through the shared Gson instance.
 */
package com.sankuai.meituan.address;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.dianping.nvnetwork.SystemUtils2;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.AppJsonConfig;

import java.util.List;

@Keep
public class PTAddressInfo {
    public static final String CHANNEL_PT = "pt";
    static final float DOUBLE_ACCURACY = 1.0E-6f;
    public float accuracy;
    public String address = "";
    public int addressType = 0;
    /**
     * JSON key "encryptId" maps here, and "id" maps to addressId below.
     */
    @SerializedName(value = "encryptId")
    public String addressEncrypId;
    @SerializedName(value = "id")
    public long addressId;
    public AddressTag addressTag;
    public List<JsonObject> addressTagList;
    public String areaName = "";
    public long areaId;
    public String businessAreaId = "";
    public String businessAreaName = "";
    public int changeType;
    public String channel = "";
    public String cityName = "";
    public long cityId;
    public String categoryMappingType;
    public long createTime;
    public String extraData;
    public boolean fromLocate;
    public String gender;
    public String houseNumber;
    public double latitude;
    @Nullable
    public LocationInfo locationInfo;
    public double longitude;
    public String mapCategory;
    public String mtPoiId;
    public String name;
    public String phone;
    public String regeoDetail;
    public PTAddressSource sourceType = PTAddressSource.SOURCE_TYPE_USER_CHOOSE;

    @Keep
    public static class AddressTag {
        public String tagName;
        public int tagId;
    }

    @Keep
    public static class LocationInfo {
        public String formattedDetailId = "";
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        if (this == object) {
            return true;
        }
        PTAddressInfo info = (PTAddressInfo) object;
        if (info.addressType != this.addressType) {
            return false;
        }
        // A zero or negative city id on either side fails, so two copies with cityId 0 differ,
        // though an object still equals itself through the identity check.
        if (info.cityId <= 0 || this.cityId <= 0 || info.cityId != this.cityId) {
            return false;
        }
        if (SystemUtils2.isCode10(this.addressType)) {
            return true;
        }
        // The types already match, so testing info's type is the same as testing this one's.
        if (SystemUtils2.isCode11(info.addressType)) {
            return info.areaId == this.areaId;
        } else if (!TextUtils.isEmpty(info.address) && TextUtils.equals(info.address, this.address) && Math.abs(info.latitude - this.latitude) <= 9.999999974752427E-7d && Math.abs(info.longitude - this.longitude) <= 9.999999974752427E-7d) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only the fields that every equal pair shares.
        return 31 * this.addressType + (int) (this.cityId ^ (this.cityId >>> 32));
    }

    public boolean isValidAddress() {
        // Needs non-empty text and both coordinates farther than about 1e-6 from zero, so a point
        // at latitude 0 and longitude 116.4 is invalid.
        return !TextUtils.isEmpty(this.address) && Math.abs(this.latitude) > 9.999999974752427E-7d && Math.abs(this.longitude) > 9.999999974752427E-7d;
    }

    @Override
    public String toString() {
        try {
            // Any serialization failure yields an empty string instead of propagating.
            return AppJsonConfig.gson.toJson(this);
        } catch (Exception ignored) {
            return "";
        }
    }
}
