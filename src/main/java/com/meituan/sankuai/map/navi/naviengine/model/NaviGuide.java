/*
 * Describes one guidance item with a text, an icon code, a position, a time and a distance.
 * Further NaviGuide items nest in children, so a set of guides can form a tree of any depth. Code
 * that walks it must recurse or loop over children and stop where children is null or empty.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviGuide {
    private String guideDetail;
    private int iconType;
    private NaviLatLng naviLatLng;
    private int time;
    private int distance;
    private NaviGuide[] children;

    /**
     * Leaves children null rather than an empty array, so a leaf built this way has getChildren()
     * == null.
     */
    public NaviGuide() {
    }

    public NaviGuide(String guideDetail, int iconType, NaviLatLng naviLatLng, int time, int distance, NaviGuide[] children) {
        this.guideDetail = guideDetail;
        this.iconType = iconType;
        this.naviLatLng = naviLatLng;
        this.time = time;
        this.distance = distance;
        this.children = children;
    }

    /**
     * Returns the stored array itself, so writing into it changes this guide's subtree.
     */
    public NaviGuide[] getChildren() {
        return children;
    }

    public int getDistance() {
        return distance;
    }

    public String getGuideDetail() {
        return guideDetail;
    }

    public int getIconType() {
        return iconType;
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public int getTime() {
        return time;
    }

    public void setChildren(NaviGuide[] children) {
        this.children = children;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGuideDetail(String guideDetail) {
        this.guideDetail = guideDetail;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
