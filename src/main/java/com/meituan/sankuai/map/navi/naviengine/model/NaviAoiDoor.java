/*
 * Mutable record of a door point: a string mid, a NaviLatLng coordinate, a data-version string and
 * a name. The constructor and setCoord store the given NaviLatLng reference itself, so later
 * changes to that object also show through getCoord.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviAoiDoor {
    String mid;
    NaviLatLng coord;
    String dataVersion;
    String name;

    public NaviAoiDoor() {
    }

    public NaviAoiDoor(String mid, NaviLatLng coord, String dataVersion, String name) {
        this.mid = mid;
        this.coord = coord;
        this.dataVersion = dataVersion;
        this.name = name;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
