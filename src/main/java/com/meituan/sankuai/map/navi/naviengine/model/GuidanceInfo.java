/*
 * Fully mutable record of one spoken or displayed guidance item. It holds the text, a level, a
 * feature type, a guidance type, a ring type, a flag for breaking other output, a maximum delay
 * and an id string. Every field has a setter, so an instance can be built empty and filled in
 * field by field. The no-arg constructor leaves guidanceText and guidanceId null, the ints at zero
 * and breakOther false. Nothing here checks ranges or relations between fields, and the units of
 * maxDelayTime are not fixed by this class.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class GuidanceInfo {
    String guidanceText;
    int guidanceLevel;
    int featureType;
    int guidanceType;
    int ringType;
    boolean breakOther;
    int maxDelayTime;
    String guidanceId;

    public GuidanceInfo() {
    }

    /**
     * The eight arguments are positional, and guidanceLevel, featureType, guidanceType and
     * ringType are four adjacent ints. Passing them in the wrong order compiles without error.
     */
    public GuidanceInfo(String guidanceText, int guidanceLevel, int featureType, int guidanceType, int ringType, boolean breakOther, int maxDelayTime, String guidanceId) {
        this.guidanceText = guidanceText;
        this.guidanceLevel = guidanceLevel;
        this.featureType = featureType;
        this.guidanceType = guidanceType;
        this.ringType = ringType;
        this.breakOther = breakOther;
        this.maxDelayTime = maxDelayTime;
        this.guidanceId = guidanceId;
    }

    public int getFeatureType() {
        return this.featureType;
    }

    public String getGuidanceId() {
        return this.guidanceId;
    }

    public int getGuidanceLevel() {
        return this.guidanceLevel;
    }

    public String getGuidanceText() {
        return this.guidanceText;
    }

    public int getGuidanceType() {
        return this.guidanceType;
    }

    public int getMaxDelayTime() {
        return this.maxDelayTime;
    }

    public int getRingType() {
        return this.ringType;
    }

    public boolean isBreakOther() {
        return this.breakOther;
    }

    public void setBreakOther(boolean breakOther) {
        this.breakOther = breakOther;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    public void setGuidanceId(String guidanceId) {
        this.guidanceId = guidanceId;
    }

    public void setGuidanceLevel(int guidanceLevel) {
        this.guidanceLevel = guidanceLevel;
    }

    public void setGuidanceText(String guidanceText) {
        this.guidanceText = guidanceText;
    }

    public void setGuidanceType(int guidanceType) {
        this.guidanceType = guidanceType;
    }

    public void setMaxDelayTime(int maxDelayTime) {
        this.maxDelayTime = maxDelayTime;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }
}
