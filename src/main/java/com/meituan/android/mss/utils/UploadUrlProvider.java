/*
 * Chooses the upload endpoint for a signing scheme. A base URL given to the constructor wins.
 * Otherwise the URL comes from region settings keyed by the static environment flag, with a
 * built-in default for each case. Venus URLs get an "/extrastorage" path, or "/extrastorage/new"
 * when useNewPath is set.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.meituan.android.mss.net.BaseRequest.SignType;

public final class UploadUrlProvider {

    /**
     * Shared by all instances. getUrl treats 0 as dev and 1 as online, and with no base URL any
     * other value yields "".
     */
    public static int environment = 1;
    public final String baseUrl;
    public final boolean useNewPath;

    public UploadUrlProvider(String baseUrl, boolean useNewPath) {
        if (UrlEncoding.isNullOrEmpty(baseUrl)) {
            baseUrl = null;
        } else if (!com.bumptech.glide.manager.b.hasHttpScheme(baseUrl)) {
            baseUrl = StringAndListSteps.concat("https://", baseUrl);
        }
        this.baseUrl = baseUrl;
        this.useNewPath = useNewPath;
    }

    public static String getHost2(String url) {
        return Uri.parse(url).getHost();
    }

    public static void setEnvironment(int environment) {
        UploadUrlProvider.environment = environment;
    }

    /**
     * With a base URL, S3Plus returns it unchanged and Venus appends the path. Any other sign type
     * skips it and falls through to the environment lookup.
     */
    public String getUrl(SignType signType) {
        String baseUrl = this.baseUrl;
        boolean useNewPath = this.useNewPath;

        if (!UrlEncoding.isNullOrEmpty(baseUrl)) {
            if (signType == SignType.S3Plus) {
                return baseUrl;
            } else if (signType == SignType.Venus) {
                return useNewPath ? androidx.camera.core.StringConcatSteps.concat(baseUrl, "/extrastorage/new")
                        : androidx.camera.core.StringConcatSteps.concat(baseUrl, "/extrastorage");
            }
        }

        if (signType == SignType.S3Plus && environment == 0) {
            return RegionInfoHolder.getInstance().getStringOrDefault("S3.uploadDevUrl", "http://objects-dev.example");
        } else if (signType == SignType.S3Plus && environment == 1) {
            return RegionInfoHolder.getInstance().getStringOrDefault("S3.uploadOnlineUrl", "https://objects.example");
        } else if (signType == SignType.Venus && environment == 0) {
            String url = RegionInfoHolder.getInstance().getStringOrDefault("Venus.uploadDevUrl", "http://uploader-dev.example");
            return useNewPath ? androidx.camera.core.StringConcatSteps.concat(url, "/extrastorage/new")
                    : androidx.camera.core.StringConcatSteps.concat(url, "/extrastorage");
        } else if (signType == SignType.Venus && environment == 1) {
            String url = RegionInfoHolder.getInstance().getStringOrDefault("Venus.uploadOnlineUrl", "https://uploads.example");
            return useNewPath ? androidx.camera.core.StringConcatSteps.concat(url, "/extrastorage/new")
                    : androidx.camera.core.StringConcatSteps.concat(url, "/extrastorage");
        }
        // Reached for any sign type other than S3Plus or Venus, or an environment other than 0 or
        // 1.
        return "";
    }

    public String getDefaultUrl() {
        return getUrl(SignType.S3Plus);
    }

}
