/*
 * Pairs a link index with an array of TrafficInfo entries. It has no setters, so outside this
 * package the values come only from the two-arg constructor; otherwise they stay 0 and null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class LinkTrafficInfo {

    int linkIndex;
    TrafficInfo[] trafficInfos;

    public LinkTrafficInfo() {
    }


    public LinkTrafficInfo(int linkIndex, TrafficInfo[] trafficInfos) {
        this.linkIndex = linkIndex;
        this.trafficInfos = trafficInfos;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public TrafficInfo[] getTrafficInfos() {
        return trafficInfos;
    }
}
