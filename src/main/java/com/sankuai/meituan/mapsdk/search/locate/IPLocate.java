/*
 * Holds the result of an IP location lookup as a bean that Gson fills from JSON and that Android
 * can pass between components as a Parcel. The outer object owns an identity string and five
 * nested parts: a coordinate with accuracy and score, a reverse-geocoded address, two city
 * stations and a profile carrying the ISP. Gson fills each field from the JSON key in its
 * annotation. Each class pairs a Parcel constructor with a writeToParcel that must handle the same
 * fields in the same order, and its CREATOR lets Android rebuild it. Nested parts are rebuilt
 * through their own CREATORs.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * IP定位结果封装类
 */
public final class IPLocate implements Parcelable {

    /**
     * Gson maps each field from the snake_case key in its annotation, so renaming a Java field
     * does not affect parsing but changing a key does.
     */
    @SerializedName("identity")
    private String identity;
    @SerializedName("ip_location")
    private IPLocation ipLocation;
    @SerializedName("ip_reverse_address")
    private IPReverseAddress ipReverseAddress;
    @SerializedName("mt_city_station")
    private CityStation mtCityStation;
    @SerializedName("dp_city_station")
    private CityStation dpCityStation;
    @SerializedName("ip_profile")
    private IPProfile ipProfile;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: identity, location, reverse
     * address, the mt station, the dp station, then profile. Both stations have the same type, so
     * swapping those two reads would silently exchange them rather than fail. A part that was
     * written as null comes back as null.
     */
    public IPLocate(Parcel in) {
        identity = in.readString();
        // The nested class's loader is passed so readParcelable can resolve the class name
        // recorded in the stream and find its CREATOR.
        ipLocation = in.readParcelable(IPLocation.class.getClassLoader());
        ipReverseAddress = in.readParcelable(IPReverseAddress.class.getClassLoader());
        mtCityStation = in.readParcelable(CityStation.class.getClassLoader());
        dpCityStation = in.readParcelable(CityStation.class.getClassLoader());
        ipProfile = in.readParcelable(IPProfile.class.getClassLoader());
    }

    public CityStation getDpCityStation() {
        return dpCityStation;
    }

    public String getIdentity() {
        return identity;
    }

    public IPLocation getIpLocation() {
        return ipLocation;
    }

    public IPProfile getIpProfile() {
        return ipProfile;
    }

    public IPReverseAddress getIpReverseAddress() {
        return ipReverseAddress;
    }

    public CityStation getMtCityStation() {
        return mtCityStation;
    }

    public void setDpCityStation(CityStation dpCityStation) {
        this.dpCityStation = dpCityStation;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIpLocation(IPLocation ipLocation) {
        this.ipLocation = ipLocation;
    }

    public void setIpProfile(IPProfile ipProfile) {
        this.ipProfile = ipProfile;
    }

    public void setIpReverseAddress(IPReverseAddress ipReverseAddress) {
        this.ipReverseAddress = ipReverseAddress;
    }

    public void setMtCityStation(CityStation mtCityStation) {
        this.mtCityStation = mtCityStation;
    }

    @Override
    public String toString() {
        return "IPLocate{" +
                "identity='" + identity + '\'' +
                ", ipLocation=" + ipLocation +
                ", ipReverseAddress=" + ipReverseAddress +
                ", mtCityStation=" + mtCityStation +
                ", dpCityStation=" + dpCityStation +
                ", ipProfile=" + ipProfile +
                '}';
    }

    @Override
    public int describeContents() {
        // No field here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identity);
        // writeParcelable records the class name before the content, which is what lets
        // readParcelable in the constructor rebuild the right type; a null field is written as a
        // null marker.
        dest.writeParcelable(ipLocation, flags);
        dest.writeParcelable(ipReverseAddress, flags);
        dest.writeParcelable(mtCityStation, flags);
        dest.writeParcelable(dpCityStation, flags);
        dest.writeParcelable(ipProfile, flags);
    }

    /**
     * Android looks up this static field to rebuild the object from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<IPLocate> CREATOR = new Creator<IPLocate>() {
        @Override
        public IPLocate createFromParcel(Parcel in) {
            return new IPLocate(in);
        }

        @Override
        public IPLocate[] newArray(int size) {
            return new IPLocate[size];
        }
    };

    /**
     * City entry with a numeric id and a name, used for both station fields of the outer object.
     */
    public static class CityStation implements Parcelable {
        @SerializedName("name")
        private String name = "";
        @SerializedName("id")
        private long id;

        /**
         * Reads id before name, the same order writeToParcel uses; reversing one side alone would
         * misalign the stream.
         */
        public CityStation(Parcel in) {
            id = in.readLong();
            name = in.readString();
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "CityStation{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
        }

        public static final Creator<CityStation> CREATOR = new Creator<CityStation>() {
            @Override
            public CityStation createFromParcel(Parcel in) {
                return new CityStation(in);
            }

            @Override
            public CityStation[] newArray(int size) {
                return new CityStation[size];
            }
        };
    }

    /**
     * Profile part holding only the ISP string, parcelled as a single string.
     */
    public static class IPProfile implements Parcelable {
        @SerializedName("isp")
        private String isp = "";

        public IPProfile(Parcel in) {
            isp = in.readString();
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        @Override
        public String toString() {
            return "IPProfile{" +
                    "isp='" + isp + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isp);
        }

        public static final Creator<IPProfile> CREATOR = new Creator<IPProfile>() {
            @Override
            public IPProfile createFromParcel(Parcel in) {
                return new IPProfile(in);
            }

            @Override
            public IPProfile[] newArray(int size) {
                return new IPProfile[size];
            }
        };
    }

    /**
     * Six address strings, all parcelled in declaration order.
     */
    public static class IPReverseAddress implements Parcelable {
        @SerializedName("country")
        private String country = "";
        @SerializedName("province")
        private String province = "";
        @SerializedName("city")
        private String city = "";
        @SerializedName("areacode")
        private String areaCode = "";
        @SerializedName("district")
        private String district = "";
        @SerializedName("adcode")
        private String adCode = "";

        /**
         * The order country, province, city, areaCode, district, adCode must match writeToParcel.
         * Because all six are strings, a mismatch would not throw; values would just land in the
         * wrong fields.
         */
        public IPReverseAddress(Parcel in) {
            country = in.readString();
            province = in.readString();
            city = in.readString();
            areaCode = in.readString();
            district = in.readString();
            adCode = in.readString();
        }

        public String getAdCode() {
            return adCode;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince() {
            return province;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        @Override
        public String toString() {
            return "IPReverseAddress{" +
                    "country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    ", district='" + district + '\'' +
                    ", adCode='" + adCode + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(areaCode);
            dest.writeString(district);
            dest.writeString(adCode);
        }

        public static final Creator<IPReverseAddress> CREATOR = new Creator<IPReverseAddress>() {
            @Override
            public IPReverseAddress createFromParcel(Parcel in) {
                return new IPReverseAddress(in);
            }

            @Override
            public IPReverseAddress[] newArray(int size) {
                return new IPReverseAddress[size];
            }
        };
    }

    public static class IPLocation implements Parcelable {
        /**
         * Primitive doubles default to 0.0 when a key is absent, so a missing coordinate cannot be
         * told apart from the point 0,0.
         */
        @SerializedName("lng")
        private double lng;
        @SerializedName("lat")
        private double lat;
        /**
         * acc and score have no annotation, so under Gson's default naming they are read from keys
         * matching their Java names.
         */
        private double acc;
        private double score;

        /**
         * Reads four doubles in write order: lng, lat, acc, score. Swapping the first two would
         * still give a valid coordinate, but with longitude and latitude exchanged.
         */
        public IPLocation(Parcel in) {
            lng = in.readDouble();
            lat = in.readDouble();
            acc = in.readDouble();
            score = in.readDouble();
        }

        public double getAcc() {
            return acc;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public double getScore() {
            return score;
        }

        public void setAcc(double acc) {
            this.acc = acc;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setScore(double score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "IPLocation{" +
                    "lng=" + lng +
                    ", lat=" + lat +
                    ", acc=" + acc +
                    ", score=" + score +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(lng);
            dest.writeDouble(lat);
            dest.writeDouble(acc);
            dest.writeDouble(score);
        }

        public static final Creator<IPLocation> CREATOR = new Creator<IPLocation>() {
            @Override
            public IPLocation createFromParcel(Parcel in) {
                return new IPLocation(in);
            }

            @Override
            public IPLocation[] newArray(int size) {
                return new IPLocation[size];
            }
        };
    }
}
