/*
 * One language-and-name pair for a city, both serializable and parcelable; CityInfo writes a list
 * of these to its Parcel.
 */
package com.rallavik.android.i18n.client.model.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CityName implements Serializable, Parcelable {

    //语言
    String lang;
    //城市名
    String name;

    public CityName() {

    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads lang, then name, in the order writeToParcel writes them; a string written as null
     * comes back as null.
     */
    public CityName(Parcel source) {
        lang = source.readString();
        name = source.readString();
    }


    /**
     * CityInfo passes this to createTypedArrayList to rebuild each element of its name list.
     */
    public static final Creator<CityName> CREATOR = new Creator<CityName>() {
        @Override
        public CityName createFromParcel(Parcel source) {
            return new CityName(source);
        }

        @Override
        public CityName[] newArray(int size) {
            return new CityName[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang);
        dest.writeString(name);
    }
}
