/*
 * Holds a turn distance and an icon code as a plain mutable value. The no-arg constructor leaves
 * both at 0 until the setters or the two-arg constructor fill them.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class HoverWindowInfo {
    int distance2Turn;
    int iconType;

    public HoverWindowInfo() {
    }

    public HoverWindowInfo(int distance2Turn, int iconType) {
        this.distance2Turn = distance2Turn;
        this.iconType = iconType;
    }

    public int getDistance2Turn() {
        return distance2Turn;
    }

    public int getIconType() {
        return iconType;
    }

    public void setDistance2Turn(int distance2Turn) {
        this.distance2Turn = distance2Turn;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }
}
