/*
 * Holds one captured or picked media item (its Uri, its index and a selected flag) and moves it
 * through parcels. The CREATOR reads the fields in the order writeToParcel writes them: Uri, then
 * index, then selected as a byte.
 */
package com.sankuai.xm.integration.mediapicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍视频或拍照返回结果
 */

public class MediaResult implements Parcelable {

    public static final Creator<MediaResult> CREATOR = new Creator<MediaResult>() {
        public MediaResult createFromParcel(Parcel source) {
            MediaResult result = new MediaResult();
            // The Uri is nested as its own parcelable, so Uri's class loader is passed. A nonzero
            // selected byte is read back as true.
            result.uri = source.readParcelable(Uri.class.getClassLoader());
            result.index = source.readInt();
            result.selected = source.readByte() != 0;
            return result;
        }

        public MediaResult[] newArray(int size) {
            return new MediaResult[size];
        }
    };
    public int index;
    public Uri uri;
    /**
     * Starts false in both constructors; a parcel carrying byte 1 restores it to true.
     */
    public boolean selected = false;

    public MediaResult(Uri uri, int index) {
        this.uri = uri;
        this.index = index;
    }

    public MediaResult() {
    }

    public final int getIndex() {
        return index;
    }

    public final Uri getUri() {
        return uri;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(index);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
