/*
 * Describes a filter (name, icon, file path, category, enabled flag, intensity, extra path and
 * name, type) and lets it be passed through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, because Parcel reads are positional. That order includes an int
 * written as the fixed value 100 after intensity, which the reader consumes and discards.
 */
package com.dianping.video.util;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterManager$FilterModel implements Parcelable {
    public String category;
    public String description;
    public boolean enabled;
    public String filePath;
    public String iconUrl;
    public float intensity;
    public String extraPath;
    public String name;
    public int type;
    public String extraName;

    public static final Parcelable.Creator<FilterManager$FilterModel> CREATOR =
            new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            FilterManager$FilterModel filterManager$FilterModel = new FilterManager$FilterModel();
            // This preset is always overwritten by the float read a few lines below.
            filterManager$FilterModel.intensity = 1.0f;
            filterManager$FilterModel.name = parcel.readString();
            filterManager$FilterModel.iconUrl = parcel.readString();
            filterManager$FilterModel.filePath = parcel.readString();
            filterManager$FilterModel.category = parcel.readString();
            filterManager$FilterModel.description = parcel.readString();
            // The boolean travels as one byte, and any non-zero value reads back as true.
            filterManager$FilterModel.enabled = parcel.readByte() != 0;
            filterManager$FilterModel.intensity = parcel.readFloat();
            // Consumes the fixed int written after intensity so that extraPath and the later
            // fields stay aligned.
            parcel.readInt();
            filterManager$FilterModel.extraPath = parcel.readString();
            filterManager$FilterModel.extraName = parcel.readString();
            filterManager$FilterModel.type = parcel.readInt();
            return filterManager$FilterModel;
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            return new FilterManager$FilterModel[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.filePath);
        parcel.writeString(this.category);
        parcel.writeString(this.description);
        parcel.writeByte((byte)(this.enabled ? 1 : 0));
        parcel.writeFloat(this.intensity);
        // Readers expect this int at this position; removing it would shift extraPath, extraName
        // and type.
        parcel.writeInt(100);
        parcel.writeString(this.extraPath);
        parcel.writeString(this.extraName);
        parcel.writeInt(this.type);
    }
}
