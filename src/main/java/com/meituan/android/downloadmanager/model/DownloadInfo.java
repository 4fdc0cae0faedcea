package com.meituan.android.downloadmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcel order is downloadId, totalBytes, url, currentBytes, filePath and must match createFromParcel;
 * url and filePath may be null, which writeString and readString carry through.
 */
public class DownloadInfo implements Serializable, Parcelable {

    public long downloadId;
    public long totalBytes;
    public String url;//可以为null
    /** Bytes received so far, and the saved file once the download is complete. */
    public long currentBytes;
    public String filePath;

    public DownloadInfo() {
    }

    /**
     * Does nothing beyond the no-arg constructor; used by the CREATOR.
     */
    public DownloadInfo(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(downloadId);
        dest.writeLong(totalBytes);
        dest.writeString(url);
        dest.writeLong(currentBytes);
        dest.writeString(filePath);
    }

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            DownloadInfo info = new DownloadInfo(0);
            info.downloadId = source.readLong();
            info.totalBytes = source.readLong();
            info.url = source.readString();
            info.currentBytes = source.readLong();
            info.filePath = source.readString();
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
