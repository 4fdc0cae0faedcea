package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reverse-geocoded address of a location.
 */
public class MTAddress implements Parcelable {

    public String country;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String adCode;
    public String townCode;
    public String township;
    public String detailTypeName;
    public String cityCode;
    public String provinceCode;
    public String formattedDetail;
    public String formattedDetailId;

    public MTAddress(String country, String province, String city, String district, String detail, String adCode,
                     String townCode, String township, String detailTypeName) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.adCode = adCode;
        this.townCode = townCode;
        this.township = township;
        this.detailTypeName = detailTypeName;
    }

    protected MTAddress(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
        cityCode = in.readString();
        provinceCode = in.readString();
        formattedDetail = in.readString();
        formattedDetailId = in.readString();
    }

    public static final Creator<MTAddress> CREATOR = new Creator<MTAddress>() {
        @Override
        public MTAddress createFromParcel(Parcel in) {
            return new MTAddress(in);
        }

        @Override
        public MTAddress[] newArray(int size) {
            return new MTAddress[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : new String[]{country, province, city, district, detail, adCode, townCode, township,
                detailTypeName, cityCode, provinceCode, formattedDetail, formattedDetailId}) {
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetail() {
        return detail;
    }

    public String getFormattedDetail() {
        return formattedDetail;
    }

    public String getFormattedDetailId() {
        return formattedDetailId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
