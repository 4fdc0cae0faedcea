/*
 * Holds one POI entry of a WiFi model as returned by the loader. DeliverySimExecutor parses vector
 * through VectorConverter.getVector and passes threshold and intersectRatio to the similarity
 * computation. @Keep stops shrinking tools from removing or renaming its members.
 */
package com.meituan.banma.matrix.waybill.wifi.entity;

import androidx.annotation.Keep;

@Keep
public class PoiEntity {

    private String dimension;

    private String dimensionValue;

    private double intersectRatio;

    private long poiId;

    private double threshold;

    /**
     * Text of "index:weight" pairs separated by ';'. It must be non-null, because
     * VectorConverter.getVector splits it directly.
     */
    private String vector;

    private String version;

    public String getDimension() {
        return dimension;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public double getIntersectRatio() {
        return intersectRatio;
    }

    public long getPoiId() {
        return poiId;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getVector() {
        return vector;
    }

    public String getVersion() {
        return version;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    public void setIntersectRatio(double intersectRatio) {
        this.intersectRatio = intersectRatio;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints only poiId, vector and threshold. dimension, dimensionValue, intersectRatio and
     * version are left out.
     */
    @Override
    public String toString() {
        return "PoiEntity{" +
                ", poiId=" + poiId +
                ", vector='" + vector + '\'' +
                ", threshold=" + threshold +
                '}';
    }
}
