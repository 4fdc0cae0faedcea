/*
 * Wraps one marker index, which is -1 under the no-arg constructor until a value is set.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CurMarkerInfo {
    private int markerIndex = -1;

    public CurMarkerInfo() {
    }

    public CurMarkerInfo(int markerIndex) {
        this.markerIndex = markerIndex;
    }

    public int getMarkerIndex() {
        return this.markerIndex;
    }

    public void setMarkerIndex(int markerIndex) {
        this.markerIndex = markerIndex;
    }
}
