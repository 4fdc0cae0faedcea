/*
 * Carries a city id and the city's names in several languages, and can be passed between
 * components either by Java serialization or as a Parcel.
 */
package com.rallavik.android.i18n.client.model.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CityInfo implements Serializable, Parcelable {

    //cid
    private String cityId;
    //城市名
    private List<CityName> cityNames;

    public CityInfo() {

    }

    public String getCityId() {
        return cityId;
    }

    public List<CityName> getCityNames() {
        return cityNames;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityNames(List<CityName> cityNames) {
        this.cityNames = cityNames;
    }

    /**
     * Reads in the same order that writeToParcel writes: the id string first, then the CityName
     * list, rebuilt through the CityName CREATOR.
     */
    public CityInfo(Parcel source) {
        cityId = source.readString();
        cityNames = source.createTypedArrayList(CityName.CREATOR);
    }


    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order or adding a field needs the same change in the Parcel constructor, or
     * every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeTypedList(cityNames);
    }
}
