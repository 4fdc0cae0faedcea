/*
 * Fluent text options, extending TextStyle, for text centred on an aggregate icon; each setter
 * returns this for chaining, and each getter reads a public field.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MapUtils;

public class AggregateIconCenterTextOptions extends TextStyle{
    public float centerOffsetRateY = 0.f;
    public float paddingRateX = 0.f;
    /**
     * Defaults pair a marker count of 1 with text size 24 and a count of 4 with size 35.
     */
    public int startMarkerCount = 1;
    public int endMarkerCount = 4;
    public float startTextSize = 24.f;
    public float endTextSize = 35.f;

    /**
     * @param value y轴上的偏移比例，默认为0
     */
    public AggregateIconCenterTextOptions centerOffsetRateY(float value){
        // Stored as given, with no clamping, unlike paddingRateX.
        centerOffsetRateY = value;
        return this;
    }

    public float getCenterOffsetRateY() {
        return centerOffsetRateY;
    }

    public int getEndMarkerCount() {
        return endMarkerCount;
    }

    public float getEndTextSize() {
        return endTextSize;
    }

    public float getPaddingRateX() {
        return paddingRateX;
    }

    public int getStartMarkerCount() {
        return startMarkerCount;
    }

    public float getStartTextSize() {
        return startTextSize;
    }

    /**
     * Sets all four step bounds together without checking their order or sign.
     */
    public AggregateIconCenterTextOptions iconCenterTextSizeStep(int startMarkerCount, int endMarkerCount, float startTextSize, float endTextSize) {
        this.startMarkerCount = startMarkerCount;
        this.endMarkerCount = endMarkerCount;
        this.startTextSize = startTextSize;
        this.endTextSize = endTextSize;
        return this;
    }

    /**
     * @param value x轴上的偏移比例，默认为0，限制在[0, 1]之间
     */
    public AggregateIconCenterTextOptions paddingRateX(float value){
        // Out-of-range input is clamped to [0, 1], so 1.5 is stored as 1 and -0.2 as 0.
        paddingRateX = MapUtils.clamp(value, 0.f, 1.f);
        return this;
    }
}
