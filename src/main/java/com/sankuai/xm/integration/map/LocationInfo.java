/*
 * Carries a named place (name, address, latitude and longitude) across Android parcels.
 * writeToParcel and the CREATOR handle the same four values in the same order, so together they
 * define one parcel format.
 */
package com.sankuai.xm.integration.map;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInfo implements Parcelable
{

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {

        public LocationInfo createFromParcel(Parcel source)
        {
            LocationInfo location = new LocationInfo();

            location.name = source.readString();
            location.address = source.readString();
            location.latitude = source.readDouble();
            location.longitude = source.readDouble();

            return location;
        }


        public LocationInfo[] newArray(int size)
        {
            return new LocationInfo[size];
        }
    };
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public LocationInfo()
    {
    }

    public LocationInfo(int i)
    {
    }

    public final int describeContents()
    {
        return 0;
    }

    /**
     * The write order must stay name, address, latitude, longitude to match createFromParcel;
     * changing only one side shifts every later value.
     */
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
