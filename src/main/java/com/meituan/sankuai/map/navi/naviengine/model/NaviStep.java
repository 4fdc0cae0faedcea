/*
 * Describes the next turn along a route: where it sits in the route's coordinate and link
 * sequences, the kind of turn, its action and icon, the road names before and after it, and a
 * description text. The fields are package-private. A step built with the no-argument constructor
 * has zero indexes and null strings until the setters or the full constructor fill it in. Each
 * getter returns its field unchanged and each setter overwrites it, and no method checks a value.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 导航转向信息
 */
@Keep
public class NaviStep {
    /**
     * 下一个转向维度所在位置的坐标点在路线坐标序列中的索引
     */
    int pointIndex;

    /**
     * 下一条转向结束的点在路线坐标序列中的索引
     */
    int pointSize;

    /**
     * 下一条转向线型在路线的线型序列中的索引
     */
    int linkIndex;

    /**
     * 下一个转向维度总共经过的线型段的数量
     */
    int linkSize;

    /**
     * 下一个转向维度类型
     */
    int turnType;

    /**
     * 下一个转向维度动作
     */
    int turnAction;

    /**
     * 对应的转向维度icon
     */
    int iconType;

    /**
     * 进入下一条道路
     */
    String nextRoadName;

    /**
     * 当前道路
     */
    String currentRoadName;

    /**
     * 转向维度说明，目前支持简版，UI可对这些文字做视觉优化；固定写法
     */
    String description;

    public NaviStep() {
        super();
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public String getDescription() {
        return description;
    }

    public int getIconType() {
        return iconType;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public int getLinkSize() {
        return linkSize;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getPointSize() {
        return pointSize;
    }

    public int getTurnAction() {
        return turnAction;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setLinkSize(int linkSize) {
        this.linkSize = linkSize;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    /**
     * The value is not checked against the length of the route's coordinate sequence, so a caller
     * that indexes an array with it must check the range itself.
     */
    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public void setTurnAction(int turnAction) {
        this.turnAction = turnAction;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    /**
     * Takes its values in field order, so the three String arguments come last as nextRoadName,
     * currentRoadName, description; because they share a type, swapping two of them still
     * compiles.
     */
    public NaviStep(int pointIndex, int pointSize, int linkIndex, int linkSize,
                    int turnType, int turnAction, int iconType, String nextRoadName,
                    String currentRoadName, String description) {
        this.pointIndex = pointIndex;
        this.pointSize = pointSize;
        this.linkIndex = linkIndex;
        this.linkSize = linkSize;
        this.turnType = turnType;
        this.turnAction = turnAction;
        this.iconType = iconType;
        this.nextRoadName = nextRoadName;
        this.currentRoadName = currentRoadName;
        this.description = description;
    }
}
