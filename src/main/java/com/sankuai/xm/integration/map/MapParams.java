/*
 * Bundles the options for a map screen into a parcel and back: an optional location, a title and
 * subtitle, and three flags. The location is nested using LocationInfo's own parcel format, and
 * each flag is sent as a single byte.
 */
package com.sankuai.xm.integration.map;

import android.os.Parcel;
import android.os.Parcelable;

public class MapParams implements Parcelable
{

    public LocationInfo location;
    public String title;
    public String subtitle;
    public boolean showSearch;
    public boolean allowSend;
    public boolean readOnly;

    public MapParams()
    {
    }

    public MapParams(int i)
    {
    }

    public final int describeContents()
    {
        return 0;
    }

    /**
     * This field order is the contract with createFromParcel below. Booleans are written as 1 or
     * 0, so readOnly set to true writes byte 1.
     */
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(location, flags);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte)(showSearch ? 1 : 0));
        dest.writeByte((byte)(allowSend ? 1 : 0));
        dest.writeByte((byte)(readOnly ? 1 : 0));
    }

    public static final Creator<MapParams> CREATOR = new Creator<MapParams>() {

        public MapParams createFromParcel(Parcel source)
        {
            MapParams arguments = new MapParams();
            // LocationInfo's class loader is passed so the nested parcelable can be resolved. In
            // the reads below, any nonzero byte becomes true.
            arguments.location = (LocationInfo)source.readParcelable(LocationInfo.class.getClassLoader());
            arguments.title = source.readString();
            arguments.subtitle = source.readString();
            arguments.showSearch = source.readByte() != 0;
            arguments.allowSend = source.readByte() != 0;
            arguments.readOnly = source.readByte() != 0;
            return arguments;
        }


        public MapParams[] newArray(int size)
        {
            return new MapParams[size];
        }
    };
}
