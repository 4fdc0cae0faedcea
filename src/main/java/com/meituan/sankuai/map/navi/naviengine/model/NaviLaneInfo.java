/*
 * Holds lane guidance data: an id, two int road-way values (left and right) and an array of
 * single-lane entries. The fields are package-private, so code in the same package can fill them
 * directly, as can the setters or the full constructor. The getter returns the stored array
 * itself, not a copy.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviLaneInfo {
    // id
    int laneID;
    // left road way
    int leftRoadWay;
    // right road way
    int rightRoadWay;
    /**
     * Stays null after the no-arg constructor, since nothing else initializes it; callers that
     * index into it must allow for that.
     */
    NaviSingleLaneInfo[] naviSingleLaneInfos;

    public NaviLaneInfo() {
    }

    public int getLaneID() {
        return laneID;
    }

    public int getLeftRoadWay() {
        return leftRoadWay;
    }

    public NaviSingleLaneInfo[] getNaviSingleLaneInfos() {
        return naviSingleLaneInfos;
    }

    public int getRightRoadWay() {
        return rightRoadWay;
    }

    public void setLaneID(int laneID) {
        this.laneID = laneID;
    }

    public void setLeftRoadWay(int leftRoadWay) {
        this.leftRoadWay = leftRoadWay;
    }

    public void setNaviSingleLaneInfos(NaviSingleLaneInfo[] naviSingleLaneInfos) {
        this.naviSingleLaneInfos = naviSingleLaneInfos;
    }

    public void setRightRoadWay(int rightRoadWay) {
        this.rightRoadWay = rightRoadWay;
    }

    public NaviLaneInfo(int laneID, int leftRoadWay, int rightRoadWay, NaviSingleLaneInfo[] naviSingleLaneInfos) {
        this.laneID = laneID;
        this.leftRoadWay = leftRoadWay;
        this.rightRoadWay = rightRoadWay;
        this.naviSingleLaneInfos = naviSingleLaneInfos;
    }
}
