/*
 * Carries the inputs for a code lookup: latitude, longitude and Context are fixed once in the
 * constructor, while the coordinate type (GCJ02 by default) and the enabled flag (true by default)
 * stay public and mutable after construction.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.outlinecore.util.CoordinateType2;

/**
 * 获取AreaCode的参数类
 */
public final class AreaOptions {

    // 经纬度信息
    public final double latitude;
    public final double longitude;

    /**
     * 指定为GCJ02坐标系，可选。
     */
    public CoordinateType2 coordinateType = CoordinateType2.COORDINATE_TYPE_GCJ02;
    /**
     * disable() is the only method here that changes this flag, and no method sets it back to
     * true.
     */
    public boolean enabled = true;
    public final Context context;


    /**
     * 构造函数
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param context   上下文
     */
    public AreaOptions(double latitude, double longitude, @NonNull Context context) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    /**
     * 设置坐标系类型为WGS84,默认GCJ02,可选
     */
    public final void useWgs84Coordinates() {
        // One-way: no method switches back to GCJ02, though the public field can still be assigned
        // directly.
        this.coordinateType = CoordinateType2.COORDINATE_TYPE_WGS84;
    }

    /**
     * 设置不可用。
     */
    public final void disable() {
        this.enabled = false;
    }
}
