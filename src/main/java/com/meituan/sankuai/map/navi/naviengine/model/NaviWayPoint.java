/*
 * Carries the estimate for reaching one way point: its position in the route's point and link
 * sequences, its index among the navigation steps, the estimated point, and the time in seconds
 * and distance in meters to reach it. The fields are package-private. The no-argument constructor
 * leaves them at 0 and null, and the full constructor sets all six.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 估算经过途经点信息
 */
@Keep
public class NaviWayPoint {

    int pointIndex;

    int linkIndex;

    /**
     * 该途经点对应的转向信息在NaviInfo.steps中的索引
     */
    int wayPointIndex;

    /**
     * 预估该途经点的坐标
     */
   NaviPoint naviPoint;

    /**
     * 预估到达该途经点的时间
     * 单位: 秒
     */
    int timeToWayPoint;

    /**
     * 预估到达该途经点的距离
     * 单位: 米
     */
    int distanceToWayPoint;

    public NaviWayPoint() {
        super();
    }

    public int getDistanceToWayPoint() {
        return distanceToWayPoint;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    /**
     * There is no matching setter, so naviPoint is set only by the full constructor or by code in
     * this package that writes the field directly.
     */
    public NaviPoint getNaviPoint() {
        return naviPoint;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getTimeToWayPoint() {
        return timeToWayPoint;
    }

    public int getWayPointIndex() {
        return wayPointIndex;
    }

    public void setDistanceToWayPoint(int distanceToWayPoint) {
        this.distanceToWayPoint = distanceToWayPoint;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setTimeToWayPoint(int timeToWayPoint) {
        this.timeToWayPoint = timeToWayPoint;
    }

    public void setWayPointIndex(int wayPointIndex) {
        this.wayPointIndex = wayPointIndex;
    }

    public NaviWayPoint(int pointIndex, int linkIndex, int wayPointIndex, NaviPoint naviPoint,
                        int timeToWayPoint, int distanceToWayPoint) {
        this.pointIndex = pointIndex;
        this.linkIndex = linkIndex;
        this.wayPointIndex = wayPointIndex;
        this.naviPoint = naviPoint;
        this.timeToWayPoint = timeToWayPoint;
        this.distanceToWayPoint = distanceToWayPoint;
    }

}
