/*
 * Describes where the current position matches a route: the route id, the nearest coordinate and
 * link indexes, the bearing there, a match type and the matched point. Only the point has a
 * setter; a constructor fixes the other values.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 偏航点对应的最近路线点信息,当前点有可能就在路线点上，可以是NaviInfo里的pathCoords
 */
@Keep
public class PathMatchInfo {

    /**
     * 路线ID
     */
    private String routeId;

    /**
     * 距离当前位置最近路线的坐标点索引
     */
    private int coordIndex;

    /**
     * 距离当前位置最近路线的坐标点对应的转向索引（在NaviStep中）
     * 和NaviStep中的pointIndex一致
     */
    private int linkIndex;

    /**
     * 挂载在最近的道路线型的航向角
     */
    private float bearing;

    /**
     * 匹配类型
     */
    private int matchType;
    /**
     * 最近的道路点
     */
   NaviLatLng point;

    /**
     * Starts from sentinel values: -1 for both indexes, the bearing and the match type, an empty
     * route id, and a new NaviLatLng. A caller can therefore test coordIndex < 0 to detect an
     * unfilled match, and getNaviLatLng returns a non-null point for an object built this way.
     */
    public PathMatchInfo() {
        super();
        this.routeId = "";
        this.coordIndex = -1;
        this.linkIndex = -1;
        this.bearing = -1;
        this.matchType = -1;
        this.point = new NaviLatLng();
    }

    public float getBearing() {
        return bearing;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public int getMatchType() {
        return matchType;
    }

    public NaviLatLng getNaviLatLng() {
        return point;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setNaviLatLng(NaviLatLng point) {
        this.point = point;
    }

    public PathMatchInfo(String routeId, int coordIndex, int linkIndex, float bearing,
                         int matchType, NaviLatLng point) {
        this.routeId = routeId;
        this.coordIndex = coordIndex;
        this.linkIndex = linkIndex;
        this.bearing = bearing;
        this.matchType = matchType;
        this.point = point;
    }
}
