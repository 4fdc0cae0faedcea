/*
 * Result of a Venus upload: the image dimensions, the local id, and either a picture URL or an
 * error text. The factories fill the unused one of the last two with an empty string, so neither
 * field is null when built through them.
 */
package com.sankuai.sailor.infra.base.venus;

import androidx.annotation.Keep;

@Keep
public class VenusResult {

    public double width;
    public double height;
    public String localId;
    public String picUrl;
    public String errorInfo;

    public VenusResult(double width, double height, String localId, String picUrl, String errorInfo) {
        this.width = width;
        this.height = height;
        this.localId = localId;
        this.picUrl = picUrl;
        this.errorInfo = errorInfo;
    }

    /**
     * Success sets errorInfo to "", so callers can test for failure with a non-empty errorInfo.
     */
    public static VenusResult success(double width, double height, String localId, String picUrl) {
        return new VenusResult(width, height, localId, picUrl, "");
    }

    /**
     * Failure sets picUrl to "", while keeping whatever dimensions were already measured.
     */
    public static VenusResult fail(double width, double height, String localId, String errorInfo) {
        return new VenusResult(width, height, localId, "", errorInfo);
    }

    @Override
    public String toString() {
        return "VenusResult{" +
                "width=" + width +
                ", height=" + height +
                ", localId='" + localId +
                picUrl +
                "', errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
