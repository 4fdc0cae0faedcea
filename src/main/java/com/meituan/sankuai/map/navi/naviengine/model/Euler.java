package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * The device attitude (degrees) the positioning engine reports with a location.
 */
@Keep
public class Euler {
    public float pitch;
    public float roll;
    public float yaw;
}
