/*
 * Gson-mapped time window with a start time, an end time and a flag read from the isUploadWifiFile
 * key, serializable as a whole.
 */
package com.meituan.uploadfile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UploadTimeWindow implements Serializable {
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("isUploadWifiFile")
    public boolean uploadWifiFile;

}
