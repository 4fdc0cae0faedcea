/*
 * Holds one delivery address as string coordinates, names, a type code from the TYPE_ constants, a
 * save time and the raw source map, and carries it between components through Java serialization
 * or an Android Parcel. The static factory fills the fields from a map. getAddressInfo picks a
 * display label and falls back to a translated text only when isValidAddress finds both
 * coordinates nonzero. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.rallavik.android.i18n.I18nFacade;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class SimpleAddressInfo implements Serializable, Parcelable {
    /**
     * 首次登录
     */
    public static final int TYPE_FIRST_LOGIN = -1;
    /**
     * 引导页默认城市数据
     */
    public static final int TYPE_GUIDE_DEFAULT_CITY_DATA = -2;
    /**
     * 默认地址的 type
     */
    public static final int TYPE_DEFAULT_ADDRESS = 0;

    /**
     * 来自于定位的地址
     */
    public static final int TYPE_LOCATE_ADDRESS = 1;
    /**
     * 来自于地图返回的地址信息
     */
    public static final int TYPE_MAP_ADDRESS = 2;

    /**
     * 用户地址
     */
    public static final int TYPE_USER_ADDRESS = 3;

    public String latitude;
    public String longitude;
    public String addressName;
    public String addressLocation;
    public long savedTime;
    public int addressType;
    /**
     * Raw map the instance was built from; it also holds extra keys such as addressId, which
     * getAddressId reads.
     */
    public Map<String, Object> detail;
    public boolean isFromRegionPage;

    public SimpleAddressInfo() {

    }

    /**
     * A null map returns a fresh instance untouched, so addressType stays 0 (TYPE_DEFAULT_ADDRESS)
     * whatever was passed, and savedTime stays 0. Otherwise the map is stored by reference in
     * detail, and each present key is turned to text with String.valueOf, so a key mapped to null
     * yields the four-letter text "null" rather than a null field.
     */
    public static SimpleAddressInfo toSimpleAddressInfo(int addressType, Map<String, Object> map) {
        SimpleAddressInfo info = new SimpleAddressInfo();
        if (map == null) {
            return info;
        }

        info.addressType = addressType;
        info.savedTime = System.currentTimeMillis();
        info.detail = map;

        if (map.containsKey("latitude")) {
            info.latitude = String.valueOf(map.get("latitude"));
        }

        if (map.containsKey("longitude")) {
            info.longitude = String.valueOf(map.get("longitude"));
        }

        if (map.containsKey("addressName")) {
            info.addressName = String.valueOf(map.get("addressName"));
        }

        if (map.containsKey("addressLocation")) {
            info.addressLocation = String.valueOf(map.get("addressLocation"));
        }

        return info;
    }

    /**
     * 获取地址Id，没有详情时为 0
     */
    public int getAddressId() {
        // Without detail the parser is skipped; with detail, a missing addressId key becomes the
        // text "null", which is handed to the parser with default 0.
        if (detail == null || detail.isEmpty()) {
            return 0;
        }
        return LogUtils2.parseIntOrDefault("" + detail.get("addressId"), 0);
    }

    public String getAddressInfo() {
        // addressName wins when non-empty, else addressLocation is used. If both are empty, the
        // result is the translated current-location text only for valid coordinates; otherwise the
        // empty or null value itself is returned.
        String name = TextUtils.isEmpty(addressName) ? addressLocation : addressName;
        if (TextUtils.isEmpty(name)) {
            if (isValidAddress()) {
                name = I18nFacade.getProductClient("7", "I18N_PROJECT_KEY")
                        .translate("address_mainpage_address_poinull_currentlocation");
            }
            return name;
        }
        return name;
    }

    public boolean isDefaultAddress() {
        return addressType == TYPE_DEFAULT_ADDRESS;
    }

    public boolean isLocateAddress() {
        return addressType == TYPE_LOCATE_ADDRESS;
    }

    public boolean isMapAddress() {
        return addressType == TYPE_MAP_ADDRESS;
    }

    public boolean isUserAddress() {
        return addressType == TYPE_USER_ADDRESS;
    }

    public boolean isValidAddress() {
        // A coordinate that parses to exactly 0 marks the address invalid, e.g. latitude "0" with
        // longitude "116.4" gives false.
        double lat = LogUtils2.parseDoubleOrZero(latitude);
        double lng = LogUtils2.parseDoubleOrZero(longitude);
        return lat != 0 && lng != 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; any new field must take the same
     * slot here, there, and in the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        latitude = source.readString();
        longitude = source.readString();
        addressName = source.readString();
        addressLocation = source.readString();
        savedTime = source.readLong();
        addressType = source.readInt();
        // detail is replaced by a new HashMap before readMap fills it, so after unparceling it is
        // never null.
        detail = new HashMap<>();
        source.readMap(detail, getClass().getClassLoader());
        isFromRegionPage = source.readByte() != 0;
    }

    @Override
    public String toString() {
        return "SimpleAddressInfo{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", addressName='" + addressName + '\'' +
                ", addressLocation='" + addressLocation + '\'' +
                ", savedTime=" + savedTime +
                ", addressType=" + addressType +
                ", detail=" + detail +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(addressName);
        dest.writeString(addressLocation);
        dest.writeLong(savedTime);
        dest.writeInt(addressType);
        dest.writeMap(detail);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFromRegionPage ? 1 : 0));
    }

    public SimpleAddressInfo(String latitude, String longitude, int addressType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressType = addressType;
    }

    public SimpleAddressInfo(String latitude, String longitude, String addressName, int addressType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressName = addressName;
        this.addressType = addressType;
    }

    public SimpleAddressInfo(String latitude, String longitude, String addressName, String addressLocation, int addressType, long savedTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressName = addressName;
        this.addressType = addressType;
        this.addressLocation = addressLocation;
        this.savedTime = savedTime;
    }

    public SimpleAddressInfo(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        addressName = in.readString();
        addressLocation = in.readString();
        savedTime = in.readLong();
        addressType = in.readInt();
        detail = new HashMap<>();
        in.readMap(detail, getClass().getClassLoader());
        isFromRegionPage = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so Android can rebuild instances through the Parcel constructor.
     */
    public static final Creator<SimpleAddressInfo> CREATOR = new Creator<SimpleAddressInfo>() {
        @Override
        public SimpleAddressInfo createFromParcel(Parcel in) {
            return new SimpleAddressInfo(in);
        }

        @Override
        public SimpleAddressInfo[] newArray(int size) {
            return new SimpleAddressInfo[size];
        }
    };
}
