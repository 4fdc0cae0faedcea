/*
 * Gson model for a package version reply, holding a numeric code, a message and a data object with
 * a list of TextPackage entries under "packages".
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PackageVersionResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public VersionData data;

    public static class VersionData {
        @SerializedName("packages")
        public List<TextPackage> packages;
    }

}
