/*
 * Mutable value that pairs a road name with an icon code and a distance. NaviInfo holds one, and
 * its 25-argument constructor leaves it null. The no-arg constructor here leaves roadName null and
 * both ints at 0.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class JoinAction {
    String roadName;
    int iconType;
    int dist;

    public JoinAction() {
    }

    public JoinAction(String roadName, int iconType, int dist) {
        this.roadName = roadName;
        this.iconType = iconType;
        this.dist = dist;
    }

    public int getDist() {
        return dist;
    }

    public int getIconType() {
        return iconType;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setDist(int dist) {
        this.dist = dist;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }
}
