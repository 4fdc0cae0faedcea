/*
 * Describes a service area relative to the current position: its type, name, distance in meters,
 * location and index among the route points. It is a plain holder with a getter and a setter for
 * each field. Nothing checks that the type is one of the listed values or that the index stays
 * within its stated range.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 服务区对象
 */
@Keep
public class ServiceAreaInfo {
    /**
     *  服务区类型 0-服务区上 1-进入服务区 2-离开服务区
     */
    int serverAreaType;

    /**
     * 服务区名称
     */
    String name;

    /**
     * 服务区距离当前点的距离 单位米
     */
    int distanceToService;

    /**
     * 服务区的位置 定位坐标
     */
    NaviLatLng naviLatLng;

    /**
     * 服务区相对于路线点的索引 [-1, size]
     */
    int pointIndex;

    /**
     * Leaves serverAreaType and pointIndex at 0. Both are valid listed values, so these two fields
     * alone cannot tell an unfilled object apart from a real one.
     */
    public ServiceAreaInfo() {
        super();
    }

    public int getDistanceToService() {
        return distanceToService;
    }

    public String getName() {
        return name;
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getServerAreaType() {
        return serverAreaType;
    }

    public void setDistanceToService(int distanceToService) {
        this.distanceToService = distanceToService;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setServerAreaType(int serverAreaType) {
        this.serverAreaType = serverAreaType;
    }

    public ServiceAreaInfo(int serverAreaType, String name, int distanceToService,
                           NaviLatLng naviLatLng, int pointIndex) {
        this.serverAreaType = serverAreaType;
        this.name = name;
        this.distanceToService = distanceToService;
        this.naviLatLng = naviLatLng;
        this.pointIndex = pointIndex;
    }
}
