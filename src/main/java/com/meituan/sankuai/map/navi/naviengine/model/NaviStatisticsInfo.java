/*
 * Holds the statistics for one stage of a navigation: the recent route points, the start and end
 * points, and the stage's total distance, total duration, average speed and maximum speed. It is a
 * plain data holder with a getter and a setter for each field, plus two constructors. The
 * no-argument constructor leaves every field at its Java default: null references and zeros. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 导航统计信息
 */
@Keep
public class NaviStatisticsInfo {
    /**
     * 最近一段的路线
     */
    NaviLatLng[] route;

    /**
     * 切换时所在位置的Point
     */
    NaviPoint start;

    /**
     * 终点位置的Point
     */
    NaviPoint end;

    /**
     * 此阶段的总距离
     */
    int distance;

    /**
     * 此阶段的总时间
     */
    int duration;

    /**
     * 此阶段的平均速度
     */
    float avgSpeed;

    /**
     * 此阶段的最大速度
     */
    float maxSpeed;

    public NaviStatisticsInfo() {
        super();
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public NaviPoint getEnd() {
        return end;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to its elements is seen
     * through this object too.
     */
    public NaviLatLng[] getRoute() {
        return route;
    }

    public NaviPoint getStart() {
        return start;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(NaviPoint end) {
        this.end = end;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setRoute(NaviLatLng[] route) {
        this.route = route;
    }

    public void setStart(NaviPoint start) {
        this.start = start;
    }

    /**
     * Assigns each argument as given and checks none of them, so a null point or a negative
     * distance is kept as it is.
     */
    public NaviStatisticsInfo(NaviLatLng[] route, NaviPoint start, NaviPoint end,
                              int distance, int duration, float avgSpeed,
                              float maxSpeed) {
        this.route = route;
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.duration = duration;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
    }

}
