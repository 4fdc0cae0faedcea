/*
 * Describes one traffic status point on the route: a point type, its coordinate index, its
 * position and a status value. Each private field has a getter and a setter, and nothing limits
 * the type to the two listed values.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 路况点信息
 * 和路况信息的点有区别
 */
@Keep
public class TrafficStatusPoint {
    /**
     * 1表示路线点
     * 2表示其他点
     */
    private int naviPointType;

    /**
     * 该点对应的道路坐标索引
     */
    private int coordIndex;

    /**
     * 路况点坐标
     */
    private NaviLatLng point;

    /**
     * 路况状态
     * @see TrafficType
     */
    private int status;

    /**
     * Leaves naviPointType at 0, which is neither listed type, so that value marks an unfilled
     * point.
     */
    public TrafficStatusPoint() {
        super();
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public int getNaviPointType() {
        return naviPointType;
    }

    public NaviLatLng getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public void setNaviPointType(int naviPointType) {
        this.naviPointType = naviPointType;
    }

    public void setPoint(NaviLatLng point) {
        this.point = point;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TrafficStatusPoint(int naviPointType, int coordIndex, NaviLatLng point, int status) {
        this.naviPointType = naviPointType;
        this.coordIndex = coordIndex;
        this.point = point;
        this.status = status;
    }
}
