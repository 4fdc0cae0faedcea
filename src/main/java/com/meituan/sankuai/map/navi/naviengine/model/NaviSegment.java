/*
 * Holds coordSIndex, coordEIndex and segmentType as public fields with getters but no setters, so
 * any code may assign them directly. The constructor stores the three ints without checking how
 * the two indexes relate.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviSegment {
    public int coordSIndex;
    public int coordEIndex;
    public int segmentType;

    public NaviSegment() {
    }

    public int getCoordEIndex() {
        return coordEIndex;
    }

    public int getCoordSIndex() {
        return coordSIndex;
    }

    public int getSegmentType() {
        return segmentType;
    }

    public NaviSegment(int coordSIndex, int coordEIndex, int segmentType) {
        this.coordSIndex = coordSIndex;
        this.coordEIndex = coordEIndex;
        this.segmentType = segmentType;
    }

}
