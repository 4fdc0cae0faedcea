/*
 * Immutable description of one junction image, set only through the 17-argument constructor since
 * no setters exist. It holds image lookup data (id, base URL, bucket, client id and secret,
 * background and recommended ids), view parameters (type, pitch, scale, rotation, centre), the
 * entrance and exit coordinate indexes, the junction id, an in-node-out string, a vector image
 * type and an eye parameter string. The no-arg constructor leaves every reference null and every
 * number zero.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CrossImageInfo {

    private long imageId;
    private String imageBaseUrl;
    private String imageBucket;
    private String imageClientId;
    private String imageClientSecret;
    private String backgroundImageId;
    private String recommendedId;
    private int crossImageType;
    private int pitchAngle;
    private float scale;
    private int rotationAngle;
    private NaviLatLng center;
    /**
     * May hold -1 indexes. Use its IsNull before reading the entrance or exit coordinates.
     */
    private EntranceAndExitInfo entranceAndExitInfo;
    private long crossId;
    private String inNodeOut;
    private int vectorImageType;
    private String eyeParam;

    public CrossImageInfo() {
    }

    /**
     * All 17 values are positional, and long runs of Strings and ints sit next to each other, so
     * an argument placed out of order still compiles. References are stored as given, not copied.
     */
    public CrossImageInfo(long imageId, String imageBaseUrl, String imageBucket, String imageClientId, String imageClientSecret, String backgroundImageId, String recommendedId, int crossImageType, int pitchAngle, float scale, int rotationAngle, NaviLatLng center, EntranceAndExitInfo entranceAndExitInfo, long crossId, String inNodeOut, int vectorImageType, String eyeParam) {
        this.imageId = imageId;
        this.imageBaseUrl = imageBaseUrl;
        this.imageBucket = imageBucket;
        this.imageClientId = imageClientId;
        this.imageClientSecret = imageClientSecret;
        this.backgroundImageId = backgroundImageId;
        this.recommendedId = recommendedId;
        this.crossImageType = crossImageType;
        this.pitchAngle = pitchAngle;
        this.scale = scale;
        this.rotationAngle = rotationAngle;
        this.center = center;
        this.entranceAndExitInfo = entranceAndExitInfo;
        this.crossId = crossId;
        this.inNodeOut = inNodeOut;
        this.vectorImageType = vectorImageType;
        this.eyeParam = eyeParam;
    }

    public String getBackgroundImageId() {
        return this.backgroundImageId;
    }

    public NaviLatLng getCenter() {
        return this.center;
    }

    public long getCrossId() {
        return this.crossId;
    }

    public int getCrossImageType() {
        return this.crossImageType;
    }

    public EntranceAndExitInfo getEntranceAndExitInfo() {
        return this.entranceAndExitInfo;
    }

    /**
     * Returns eyeParam. No getter is spelled after the field.
     */
    public String getEyeParama() {
        return this.eyeParam;
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public String getImageBucket() {
        return this.imageBucket;
    }

    public String getImageClientId() {
        return this.imageClientId;
    }

    public String getImageClientSecret() {
        return this.imageClientSecret;
    }

    /**
     * Still returns the stored imageId.
     */
    @Deprecated
    public long getImageId() {
        return this.imageId;
    }

    public String getInNodeOut() {
        return this.inNodeOut;
    }

    public int getPitchAngle() {
        return this.pitchAngle;
    }

    public String getRecommendedId() {
        return this.recommendedId;
    }

    public int getRotationAngle() {
        return this.rotationAngle;
    }

    public float getScale() {
        return this.scale;
    }

    public int getVectorImageType() {
        return this.vectorImageType;
    }

    /**
     * Returns the same rotationAngle field as getRotationAngle.
     */
    public int geyRotationAngle() {
        return this.rotationAngle;
    }

}
