/*
 * Marks a traffic light by the index of its road coordinate. The private field is reached only
 * through the getter, setter and constructors, and it is 0 after the no-argument constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviTrafficLight {
    /**
     * 该红绿灯对应的道路坐标索引
     */
    private int coordIndex;

    public NaviTrafficLight() {
        super();
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public NaviTrafficLight(int coordIndex) {
        this.coordIndex = coordIndex;
    }
}
