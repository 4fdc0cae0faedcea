/*
 * Describes one traffic point along the route: its route coordinate index, its position, the
 * distance and time to the next traffic segment, and the road status. The distance is a double
 * while the time is an int.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 路况信息
 * 路况信息的坐标点一般比pathCoords多，最后路况显示时需要以这里的为主
 */
@Keep
public class TrafficInfo {
    /**
     * 该点对应的道路坐标索引
     */
    int coordIndex;

    /**
     * 路况点坐标
     */
    NaviLatLng point;

    /**
     * 距离下一个路况段的距离
     * 单位: 米
     */
    double distance;

    /**
     * 预估到下一个路况段的时间
     */
    int passTime;

    /**
     * 路况状态
     * @see RoadStatus
     */
    int status;

    /**
     * coordIndex and point have no setters, so after this constructor they stay 0 and null unless
     * code in this package writes them; the full constructor sets them instead.
     */
    public TrafficInfo() {
        super();
    }


    public int getCoordIndex() {
        return coordIndex;
    }

    public double getDistance() {
        return distance;
    }

    public int getPassTime() {
        return passTime;
    }

    public NaviLatLng getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TrafficInfo(int coordIndex, NaviLatLng point, double distance, int passTime, int status) {
        this.coordIndex = coordIndex;
        this.point = point;
        this.distance = distance;
        this.passTime = passTime;
        this.status = status;
    }
}
