/*
 * Collects the vertices of one polygon hole through chainable add calls, plus a separately
 * supplied realPoints list that add never touches.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.LinkedList;
import java.util.List;

/**
 * 多边形的空洞参数
 */

public final class HoleOptions {

    /**
     * 空洞顶点
     */
    public final LinkedList<LatLng> points = new LinkedList<>();

    public List<LatLng> realPoints;

    /**
     * 向空洞中添加一个顶点
     *
     * @param point LatLng
     * @return HoleOptions
     */
    public HoleOptions add(LatLng point) {
        // A single null point is dropped silently and the builder is returned unchanged.
        if (point == null) {
            return this;
        }

        points.add(point);
        return this;
    }

    /**
     * 向空洞中添加一些顶点<br>
     * 例外: 如果点集合中的元素为null, 方法效果不会显式抛出异常。
     *
     * @param points 增加的点
     */
    public HoleOptions add(Iterable<LatLng> points) {
        if (points == null) {
            return this;
        }
        // Elements are not checked here, so a null inside the iterable is stored as a null vertex.
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this hole.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public List<LatLng> getRealPoints() {
        return realPoints;
    }

    public HoleOptions realPoints(List<LatLng> realPoints) {
        this.realPoints = realPoints;
        return this;
    }
}
