/*
 * Kinds of camera limit, each carrying a fixed integer code from 0 to 4 that getValue returns.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

public enum CameraLimitType {
    MaxZoom(0),
    MinZoom(1),
    MaxPitch(2),
    MinPitch(3),
    CenterBounds(4);

    public final int value;

    CameraLimitType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
