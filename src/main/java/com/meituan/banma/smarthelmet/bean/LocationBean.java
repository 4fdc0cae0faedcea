/*
 * Location sample with longitude, latitude, accuracy, speed, source and time.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class LocationBean extends BaseBean {

    /**
     * 经度
     */
    public float lng;

    /**
     * 纬度
     */
    public float lat;

    /**
     * 偏差
     */
    public float accuracy;

    /**
     * 速度
     */
    public float speed;

    /**
     * 数据来源
     */
    public int source;

    /**
     * 时间
     */
    public long locTime;

    /**
     * Maps a raw location key to its boxed value type; for example, "_loc_time" gives Long.class
     * and an unknown key gives Object.class. A null key throws NullPointerException in the string
     * switch.
     */
    public static Class<?> getDataType(String key) {
        switch (key) {
            case "_loc_source":
                return Integer.class;
            case "_loc_time":
                return Long.class;
            case "_latitude":
            case "_longitude":
            case "_iot_speed":
            case "_loc_accuracy":
                return Float.class;
            default:
                return Object.class;
        }
    }
}
