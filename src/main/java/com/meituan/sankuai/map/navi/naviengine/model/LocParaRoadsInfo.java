/*
 * Holds two int flags that default to 0 through the no-arg constructor. Both fields are private
 * and have no setters, so the two-arg constructor is the only way to give them other values.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class LocParaRoadsInfo {
    private int paraRoadFlag;
    private int elevatedRoadFlag;

    public LocParaRoadsInfo(){
        paraRoadFlag = 0;
        elevatedRoadFlag = 0;
    }

    public int getElevatedRoadFlag() {
        return elevatedRoadFlag;
    }

    public int getParaRoadFlag() {
        return paraRoadFlag;
    }

    public LocParaRoadsInfo(int paraRoadFlag, int elevatedRoadFlag) {
        this.paraRoadFlag = paraRoadFlag;
        this.elevatedRoadFlag = elevatedRoadFlag;
    }
}
